/*
 * Builds a fixed table of emoticons by pairing each bracketed text code with the drawable at the
 * same index in a parallel array, producing Emojicon objects once when the class loads. getData
 * hands out that single prebuilt array, so every caller shares it. The two source arrays must stay
 * aligned one to one: position i in the text array names the icon at position i in the icon array.
 */
package com.belvalin.linkupsaas.model.emoji;

import com.belvalin.linkupsaas.R;

/**
 * 表情工具类
 */
public class EmojiconDatas {

    //表情的文本
    private static String emojis[] = new String[] {
            "[微笑]", "[嘻嘻]", "[哈哈]", "[可爱]",
            "[可怜]", "[挖鼻]", "[吃惊]", "[害羞]",
            "[挤眼]", "[闭嘴]", "[鄙视]", "[爱你]",
            "[泪]", "[偷笑]", "[亲亲]", "[生病]",
            "[太开心]", "[白眼]", "[右哼哼]", "[左哼哼]",
            "[嘘]", "[衰]", "[委屈]", "[吐]",
            "[哈欠]","[抱抱]", "[怒]", "[疑问]",
            "[馋嘴]", "[拜拜]", "[思考]", "[汗]",
            "[困]", "[睡]", "[钱]", "[失望]",
            "[酷]", "[色]", "[哼]","[鼓掌]",
            "[晕]", "[悲伤]", "[抓狂]","[黑线]",
            "[阴险]", "[怒骂]", "[互粉]","[心]",
            "[伤心]", "[OK]","[胜利]", "[good]",
            "[no]", "[赞]", "[赞2]","[来]",
            "[弱]", "[囧]", "[萌]", "[浮云]",
            "[给力]", "[威武]" , "[蜡烛]", "[蛋糕]",
            "[doge]","[喵喵]","[猪头]","[熊猫]",
            "[兔子]","[草泥马]","[神马]", "[奥特曼]","[围观]"};
    //表情对应的图标
    private static int icons[] = new int[] { R.drawable.em_01_huanglianwx_thumb,
            R.drawable.em_02_tootha_thumb,
            R.drawable.em_03_laugh,
            R.drawable.em_04_tza_thumb,
            R.drawable.em_05_kl_thumb,
            R.drawable.em_06_wabi_thumb,
            R.drawable.em_07_cj_thumb,
            R.drawable.em_08_shamea_thumb,
            R.drawable.em_09_zy_thumb,
            R.drawable.em_10_bz_thumb,
            R.drawable.em_11_bs2_thumb,
            R.drawable.em_12_lovea_thumb,
            R.drawable.em_13_sada_thumb,
            R.drawable.em_14_heia_thumb,
            R.drawable.em_15_qq_thumb,
            R.drawable.em_16_sb_thumb,
            R.drawable.em_17_mb_thumb,
            R.drawable.em_18_landeln_thumb,
            R.drawable.em_19_yhh_thumb,
            R.drawable.em_20_zhh_thumb,
            R.drawable.em_21_x_thumb,
            R.drawable.em_22_cry,
            R.drawable.em_23_wq_thumb,
            R.drawable.em_24_t_thumb,
            R.drawable.em_25_haqianv2_thumb,
            R.drawable.em_26_bba_thumb,
            R.drawable.em_27_angrya_thumb,
            R.drawable.em_28_yw_thumb,
            R.drawable.em_29_cza_thumb,
            R.drawable.em_30_bye_thumb,
            R.drawable.em_31_sk_thumb,
            R.drawable.em_32_sweata_thumb,
            R.drawable.em_33_kunv2_thumb,
            R.drawable.em_34_huangliansj_thumb,
            R.drawable.em_35_money_thumb,
            R.drawable.em_36_sw_thumb,
            R.drawable.em_37_cool_thumb,
            R.drawable.em_38_huanglianse_thumb,
            R.drawable.em_39_hatea_thumb,
            R.drawable.em_40_gza_thumb,
            R.drawable.em_41_dizzya_thumb,
            R.drawable.em_42_xiaoku_thumb,
            R.drawable.em_43_crazya_thumb,
            R.drawable.em_44_h_thumb,
            R.drawable.em_45_yx_thumb,
            R.drawable.em_46_numav2_thumb,
            R.drawable.em_47_hufen_thumb,
            R.drawable.em_48_hearta_thumb,
            R.drawable.em_49_unheart,
            R.drawable.em_50_ok_thumb,
            R.drawable.em_51_ye_thumb,
            R.drawable.em_52_good_thumb,
            R.drawable.em_53_buyao_org,
            R.drawable.em_54_lxhzan_thumb,
            R.drawable.em_55_z2_thumb,
            R.drawable.em_56_come_thumb,
            R.drawable.em_57_sad_thumb,
            R.drawable.em_58_j_thumb,
            R.drawable.em_59_lxhmengfan_thumb,
            R.drawable.em_60_fuyun_thumb,
            R.drawable.em_61_geiliv2_thumb,
            R.drawable.em_62_vw_thumb,
            R.drawable.em_63_lazhuv2_thumb,
            R.drawable.em_64_cakev2_thumb,
            R.drawable.em_65_doge_thumb,
            R.drawable.em_66_mm_thumb,
            R.drawable.em_67_pig,
            R.drawable.em_68_panda_thumb,
            R.drawable.em_69_rabbit_thumb,
            R.drawable.em_70_shenshou_thumb,
            R.drawable.em_71_horse2_thumb,
            R.drawable.em_72_otm_thumb,
            R.drawable.em_73_wg_thumb
    };




    /**
     * Static fields initialize in source order, so emojis and icons above are already filled when
     * createData runs here. Moving this line above them would make createData read null arrays and
     * fail class initialization.
     */
    private static final Emojicon[] DATA = createData();

    private static Emojicon[] createData(){
        // Sized by icons, so the icon array decides how many entries exist; with 73 icons and 73
        // codes, the result has 73 entries.
        Emojicon[] datas = new Emojicon[icons.length];
        for(int i = 0; i < icons.length; i++){
            // Indexes emojis with the same i, so emojis must be at least as long as icons or this
            // throws ArrayIndexOutOfBoundsException during class loading. Any codes beyond
            // icons.length are dropped. For i = 0 the first icon pairs with [微笑].
            datas[i] = new Emojicon(icons[i], emojis[i], Emojicon.Type.NORMAL);
        }
        return datas;

    }

    public static Emojicon[] getData(){
        // Returns the shared array itself rather than a copy, so replacing an element changes what
        // every later caller sees.
        return DATA;
    }
}
