package com.selrabex.jimbo2023.app.ui.perapp;

import ads.BaseActivity;

/**
 * Per-app proxy screen; ExternalLinkClickListener's default kind closes it.
 */
public final class PerAppProxyActivity extends BaseActivity {
}
