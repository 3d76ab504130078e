package com.bitbox.v2ray.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.cv.TextViewBold;
import com.selrabex.jimbo2023.app.ui.cv.TextViewRegular;
import databinding.RequiredViews;

/**
 * Binding of dialog_layout, the message dialog shared by the exit, update-required and
 * server list's update dialogs; each caller hides the views it does not use.
 */
public final class DialogLayoutBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final TextViewBold titleText;
    public final TextViewRegular messageText;
    public final TextViewRegular textMessage;
    public final ButtonRegular btnDismiss;
    public final ButtonRegular btnConfirm;
    public final ButtonRegular btnUpdate;
    public final ButtonRegular btnDownload;
    public final ButtonRegular btnClose;
    public final ButtonRegular okButton;

    private DialogLayoutBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            TextViewBold titleText, TextViewRegular messageText, TextViewRegular textMessage,
            ButtonRegular btnDismiss, ButtonRegular btnConfirm, ButtonRegular btnUpdate,
            ButtonRegular btnDownload, ButtonRegular btnClose, ButtonRegular okButton) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.titleText = titleText;
        this.messageText = messageText;
        this.textMessage = textMessage;
        this.btnDismiss = btnDismiss;
        this.btnConfirm = btnConfirm;
        this.btnUpdate = btnUpdate;
        this.btnDownload = btnDownload;
        this.btnClose = btnClose;
        this.okButton = okButton;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static DialogLayoutBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_layout, null, false));
    }

    public static DialogLayoutBinding bind(View view) {
        return new DialogLayoutBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.title_text),
                RequiredViews.find(view, R.id.message_text),
                RequiredViews.find(view, R.id.text_message),
                RequiredViews.find(view, R.id.btn_dismiss),
                RequiredViews.find(view, R.id.btn_confirm),
                RequiredViews.find(view, R.id.btn_update),
                RequiredViews.find(view, R.id.btn_download),
                RequiredViews.find(view, R.id.btn_close),
                RequiredViews.find(view, R.id.ok_button));
    }
}
