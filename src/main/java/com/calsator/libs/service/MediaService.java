package com.calsator.libs.service;

/** Serves the download ads of media views. */
public class MediaService extends FlashService {
}
