package com.calsator.libs.service;

/** Serves the download ads of apply views. */
public class ApplyService extends FlashService {
}
