package com.calsator.libs.service;

/** Serves the download ads of banner views. */
public class BannerService extends FlashService {
}
