package cn.m4399.ad.api;

/**
 * Ad Prototype is a kind of super-model for creating an ad model.
 */
public interface AdPrototype {
}
