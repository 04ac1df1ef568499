// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): how a header or footer moves with the spinner.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer follows the pull. The stand-in layout moves the content by the spinner
 * offset; a Translate header moves with it, a FixedBehind one stays put behind the content.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind
}
