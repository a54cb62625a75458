package com.miraren.profile;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.dialog.AlertDialogHelper;

/**
 * Height choice of a single pending action: the chosen label's centimetres (the digits between
 * its parentheses, "5 Ft 7 Inch (170 cm)" gives 170) become the profile's Height, which is then
 * saved through ProfileTasks.updateProfile. Without a choice nothing is saved.
 */
public final class HeightSelectListener implements AlertDialogHelper.DialogListener {
    public final ProfileTasks tasks;
    public final AlertDialogHelper picker;
    public final ArrayList<String> heights;
    public final GetJSONResponseHelper.EditProfile ep;
    public final String action;

    public HeightSelectListener(ProfileTasks tasks, AlertDialogHelper picker, ArrayList<String> heights,
                                GetJSONResponseHelper.EditProfile ep, String action) {
        this.tasks = tasks;
        this.picker = picker;
        this.heights = heights;
        this.ep = ep;
        this.action = action;
    }

    @Override public final void onConfirm() {
        int index = picker.selectedIndex;
        if (index < 0 || index >= heights.size()) {
            return;
        }
        String fullHeight = heights.get(index);
        int openBracketIndex = fullHeight.indexOf("(");
        int closeBracketIndex = fullHeight.indexOf(")");
        ep.Height = Integer.valueOf(fullHeight.substring(openBracketIndex + 1, closeBracketIndex).replaceAll("\\D+", ""));
        ProfileTasks.updateProfile(tasks, action, ep);
    }
    @Override public final void onDismiss() { }
    @Override public final void onCancel2() { }
}
