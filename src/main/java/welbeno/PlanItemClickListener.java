/*
 * Reports a row tap with both the previous and the new position, or a tap on a row's delete
 * control.
 */
package welbeno;

public interface PlanItemClickListener {
    void onItemClick(int oldPosition, int position);

    void onDeleteClick(int position);
}
