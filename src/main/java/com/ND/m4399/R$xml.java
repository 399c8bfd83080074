/*
 * Holds 16 named int constants valued 2131820544 through 2131820559, one apart in ascending name
 * order; as compile-time constants they are copied into calling classes when those classes
 * compile.
 */
package com.ND.m4399;

@SuppressWarnings("ALL")
public final class R$xml {
    /**
     * This range starts 196608 above the first string value and lies wholly above that class's
     * largest, 2131624205, so no number appears in both classes.
     */
    public static final int ad_provider_paths = 2131820544;
    public static final int bd_provider_paths = 2131820545;
    public static final int gdt_file_path = 2131820546;
    public static final int ksad_file_paths = 2131820547;
    public static final int m4399ad_file_paths = 2131820548;
    public static final int m4399ad_network_security = 2131820549;
    public static final int mtg_provider_paths = 2131820550;
    public static final int network_security_config = 2131820551;
    public static final int ow_b_file_paths = 2131820552;
    public static final int ow_file_paths = 2131820553;
    public static final int ow_g_file_path = 2131820554;
    public static final int qys_provider_paths = 2131820555;
    public static final int sigmob_provider_paths = 2131820556;
    public static final int tt_file_paths = 2131820557;
    public static final int uniplay_file_path = 2131820558;
    public static final int yj_ad_conf = 2131820559;

    private R$xml() {
    }
}
