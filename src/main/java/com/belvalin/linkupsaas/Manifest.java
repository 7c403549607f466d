package com.belvalin.linkupsaas;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated constant holding the full name of the JPush message permission.
         */
        public static final String JPUSH_MESSAGE="com.belvalin.linkupsaas.permission.JPUSH_MESSAGE";
    }

}
