package cn.m4399.ad.api;

import android.support.v4.content.FileProvider;

/**
 * The provider through which downloaded APKs are handed to the installer; the host declares it with the
 * authority "&lt;package&gt;.FileProvider" and the paths of xml/m4399ad_file_paths.
 */
public class AdFileProvider extends FileProvider {
}
