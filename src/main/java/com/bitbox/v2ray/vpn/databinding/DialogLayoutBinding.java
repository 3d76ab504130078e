/*
 * Caches the frame and the update, download and close buttons of this dialog so callers can attach
 * click handlers directly; inflate creates the tree and bind fills the fields. It shares its
 * simple name with the binding package's exit dialog class, so imports decide which one is used.
 */
package com.bitbox.v2ray.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import databinding.RequiredViews;

/**
 * Binding of dialog_layout, the server list's dialog when the list cannot be read.
 */
public final class DialogLayoutBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final ButtonRegular btnUpdate;
    public final ButtonRegular btnDownload;
    public final ButtonRegular btnClose;

    private DialogLayoutBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            ButtonRegular btnUpdate, ButtonRegular btnDownload, ButtonRegular btnClose) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.btnUpdate = btnUpdate;
        this.btnDownload = btnDownload;
        this.btnClose = btnClose;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Inflated without a parent, so the root's layout attributes are dropped until the caller
     * attaches it.
     */
    public static DialogLayoutBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_layout, null, false));
    }

    /**
     * The given view must be the LinearLayoutCompat root, or the cast throws.
     */
    public static DialogLayoutBinding bind(View view) {
        return new DialogLayoutBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.btn_update),
                RequiredViews.find(view, R.id.btn_download),
                RequiredViews.find(view, R.id.btn_close));
    }
}
