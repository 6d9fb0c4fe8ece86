/*
 * A fixed set of three top-level tab kinds, ordered as declared.
 */
package app.ui;

public enum PageTab {
    Record,
    Statistics,
    Settings
}
