package app.request;

import com.miraren.profile.ClipBundleCreator;

/**
 * A {@link Request2} that coordinates a full request and a thumbnail request
 * under a shared lock and reports to an optional parent {@link Coordinator}.
 */
public final class CoordinatedRequest implements Coordinator, Request2 {
    public boolean beginning;

    public volatile Request2 thumbRequest;
    public volatile Request2 fullRequest;
    // States: 1 running, 2 paused, 3 cleared, 4 complete.
    public int fullState;

    public final Coordinator parent;
    public final Object lock;

    public int thumbState;

    /**
     * Both states start at 3, so isCleared reports true until begin runs.
     */
    public CoordinatedRequest(Object lock, Coordinator parent) {
        this.fullState = 3;
        this.thumbState = 3;
        this.lock = lock;
        this.parent = parent;
    }// CoordinatedRequest


    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.lock) {

            // Both child requests must be assigned before this runs; a null child throws here.
            return this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }// END synchronized (this.lock)

    }// isAnyResourceSet_1

    @Override
    public boolean canSetImage(Request2 request) {

        synchronized (lock) {

            // The parent must allow it. The full request may always set its image; the thumbnail
            // may only while fullState is not 4.
            return (this.parent == null || this.parent.canSetImage(this))

                    && (request.equals(this.fullRequest) || fullState != 4);

        }// END synchronized (lock)

    }// canSetImage_1

    @Override
    public void onRequestSuccess(Request2 requestCoordinator) {
        synchronized (lock) {

            // Only the full request's success is passed to the parent; a thumbnail success just
            // updates thumbState.
            if (requestCoordinator.equals(this.fullRequest)) {

                this.fullState = 4;

                if (this.parent != null) {
                    this.parent.onRequestSuccess(this);
                }// if (this.parent != null)

                if (!ClipBundleCreator.isTerminalState(this.thumbState)) {
                    this.thumbRequest.clear();
                }// if (! ClipBundleCreator.isTerminalState(this.thumbState))

            } else {
                this.thumbState = 5;
            }// if (requestCoordinator.equals(this.fullRequest))

        }// END synchronized (lock)

    }// onRequestSuccess_1

    @Override
    public void clear() {
        synchronized (lock) {
            this.beginning = false;
            this.fullState = 3;
            this.thumbState = 3;

            this.thumbRequest.clear();
            this.fullRequest.clear();
        }// END synchronized (lock)

    }// clear_1

    @Override
    public boolean canNotifyStatusChanged(Request2 request) {

        synchronized (lock) {

            // Only the full request may notify, and only while neither child has a resource.
            // isAnyResourceSet takes the same lock again, which Java allows on one thread.
            return (this.parent == null || this.parent.canNotifyStatusChanged(this))

                    && (request.equals(this.fullRequest)) && !isAnyResourceSet();

        }// END synchronized (lock)

    }// canNotifyStatusChanged_1

    @Override
    public boolean isCleared() {
        synchronized (lock) {
            return this.fullState == 3;
        }// END synchronized (lock)

    }// isCleared_1

    @Override
    public boolean isEquivalentTo(Request2 request) {
        if (request instanceof CoordinatedRequest) {

            CoordinatedRequest other = (CoordinatedRequest) request;

            // Children are compared pairwise; a null child only matches a null child.
            return (this.fullRequest == null

                    ? other.fullRequest == null : this.fullRequest.isEquivalentTo(other.fullRequest))

                    && (this.thumbRequest == null

                    ?

                    other.thumbRequest == null :

                    this.thumbRequest.isEquivalentTo(other.thumbRequest));

        }// if (request instanceof CoordinatedRequest)

        return false;
    }// isEquivalentTo_1

    @Override
    public void begin() {

        synchronized (lock) {

            // If clear runs on this thread during the thumbnail's begin, beginning becomes false
            // and the full request is not started.
            this.beginning = true;
            // Start the thumbnail first, then the full request while still beginning.
            try {

                // The thumbnail starts only if the full request is not in state 4 and the
                // thumbnail is not already running.
                if (this.fullState != 4 && this.thumbState != 1) {

                    this.thumbState = 1;
                    this.thumbRequest.begin();

                }// if (this.fullState != 4 && this.thumbState != 1)



                if (this.beginning && this.fullState != 1) {
                    this.fullState = 1;
                    this.fullRequest.begin();
                }// if (this.beginning && this.fullState != 1)


            } finally {
                // Reset even if a child's begin throws, so the flag never stays set.
                this.beginning = false;
            }// try-finally

        }// END synchronized (lock)

    }// begin





    @Override
    public Coordinator getRoot() {

        synchronized (lock) {
            // Walks up to the topmost coordinator.
            return this.parent != null ? this.parent.getRoot() : this;

        }// END synchronized (lock)

    }// getRoot_1

    @Override
    public boolean canNotifyCompletion(Request2 request) {

        synchronized (lock) {

            // Completion comes only from the full request, and not while it is in state 2.
            return (this.parent == null || this.parent.canNotifyCompletion(this))

                    && request.equals(this.fullRequest) && fullState != 2;

        }// END synchronized (lock)

    }// canNotifyCompletion_1

    @Override
    public boolean isComplete() {

        synchronized (lock) {
            return this.fullState == 4;
        }// END synchronized (lock)

    }// isComplete_1

    @Override
    public boolean isRunning() {
        synchronized (lock) {
            return this.fullState == 1;
        }// END synchronized (lock)

    }// isRunning_1

    @Override
    public void onRequestFailed(Request2 requestCoordinator) {
        synchronized (lock) {
            // Any request other than the thumbnail is treated as the full request. It records 5
            // and tells the parent; the thumbnail is kept.
            if (!requestCoordinator.equals(this.thumbRequest)) {

                this.fullState = 5;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }// if (this.parent != null)

                return;
            }// if (!requestCoordinator.equals(this.thumbRequest))

            this.thumbState = 4;
        }// END synchronized (lock)

    }// onRequestFailed_1



    @Override
    public void pause() {
        synchronized (lock) {
            // Children already in a terminal state are left untouched.
            if (!ClipBundleCreator.isTerminalState( this.thumbState)) {
                this.thumbState = 2;
                this.thumbRequest.pause();
            }// if (!ClipBundleCreator.isTerminalState( this.thumbState))

            if (!ClipBundleCreator.isTerminalState(this.fullState)) {
                this.fullState = 2;
                this.fullRequest.pause();
            }// if (!ClipBundleCreator.isTerminalState(this.fullState))

        }// END synchronized (lock)

    }// pause_1

} // class CoordinatedRequest
