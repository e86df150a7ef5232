/*
 * Single-method callback that implementers use to react to a plan click.
 */
package ui;

/**
 * Told when a plan was chosen or the menu asks to close.
 */
public interface PlanListener {
    void onPlanClicked();
}
