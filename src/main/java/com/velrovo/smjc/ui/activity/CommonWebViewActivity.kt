package com.velrovo.smjc.ui.activity

/**
 * Titled H5 page (manuals, PC mapping, footprint statement, tutorials): extras "url" and "title".
 */
class CommonWebViewActivity : WebViewActivity()
