package com.miraren.matrimony;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 0 expects an AgeWiseResultFragment as the target; a mismatched target throws
        // ClassCastException.
        switch (kind) {
            case 0:
                AgeWiseResultFragment fragment = (AgeWiseResultFragment)target;
                boolean isReload = fragment.isReload;
                AgeWiseResultFragment.LoadState state = fragment.loadState;
                if (isReload) {
                    // loadRequested is set before canLoad is checked, so a load that is refused
                    // now still stays marked as requested.
                    fragment.loadRequested = true;
                    if (fragment.canLoad(state)) {
                        fragment.loadData();
                    }
                } else {
                    fragment.loadRequested = true;
                    if (fragment.canLoad(state)) {
                        fragment.loadData();
                    }
                }
                break;
            default:
                // The other kind was Material's own ClearTextEndIconDelegate tear-down Runnable
                // (animateIcon(true)), merged into this class by the shrinker; the served library
                // runs it itself, and nothing here builds that kind.
                break;
        }
        
        return;
    }
}
