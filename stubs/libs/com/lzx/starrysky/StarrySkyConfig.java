/* Stand-in for the StarrySky music player (not served by any registry): the type of the optional
 * configuration argument of StarrySky.init (the app passes null, meaning the defaults). */
package com.lzx.starrysky;

public class StarrySkyConfig {
}
