// Stand-in for AMap's input Tip (never produced: no input tips are requested).
package com.amap.api.services.help;

public class Tip {
}
