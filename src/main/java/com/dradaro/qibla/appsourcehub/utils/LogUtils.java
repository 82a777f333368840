package com.dradaro.qibla.appsourcehub.utils;

/**
 * The same log calls as com.obritra.appsourcehub.utils.LogUtils, under this package's name.
 */
public class LogUtils extends com.obritra.appsourcehub.utils.LogUtils {
}
