package com.torretro.brarolin.api;

/** Base of the app-level APIs (PayApi); holds their subscriptions like BaseApi. */
public class AppBaseApi extends BaseApi {
}
