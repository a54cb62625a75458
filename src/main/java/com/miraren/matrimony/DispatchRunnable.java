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
        // Kind 0 expects an AgeWiseResultFragment as the target. Any other kind expects an s9.g_2,
        // and a mismatched target throws ClassCastException.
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
                ((s9.g_2)target).s(true);
                break;
        }
        
        return;
    }
}
