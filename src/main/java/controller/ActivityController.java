package controller;

/**
 * A screen that can close everything it has open; HomeClickListener's default mode calls it.
 */
public interface ActivityController {
    void closeAll();
}
