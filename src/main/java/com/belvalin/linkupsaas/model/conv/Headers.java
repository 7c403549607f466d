/*
 * Declares no fields or methods; InitConvResp holds one as its head.
 */
package com.belvalin.linkupsaas.model.conv;

public class Headers {
}
