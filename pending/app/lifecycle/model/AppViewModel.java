package app.lifecycle.model;

import androidx.lifecycle.r0_2;

/**
 * Declares nothing of its own; all behaviour comes from r0_2.
 */
public final class AppViewModel extends r0_2 {
}
