// Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat, not served by the registries here):
// where a floating window shows.
package com.lzf.easyfloat.enums

enum class ShowPattern {
    CURRENT_ACTIVITY,
    FOREGROUND,
    BACKGROUND,
    ALL_TIME
}
