/*
 * When run, asks the relation activity to show the given path parts. ContactPathListener runs it
 * once the contact has been added, or after adding it failed.
 */
package com.miraren.profile;

import java.util.ArrayList;

public final class RelationPathRunnable implements Runnable {
    public final ViewRelationActivity activity;
    public final ArrayList pathParts;
    public RelationPathRunnable(ViewRelationActivity activity, ArrayList pathParts) {
        this.activity = activity;
        this.pathParts = pathParts;
    }
    @Override public final void run() { activity.showRelationPath(pathParts); }
}
