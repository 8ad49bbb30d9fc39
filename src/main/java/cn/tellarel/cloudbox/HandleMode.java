/*
 * Held in LiveActivity's static handleMode; DelayHandler acts only in ACTIVITY_HANDLE.
 */
package cn.tellarel.cloudbox;

/** Who gets LiveActivity's mapped keys: the activity, the channel list or the menu. */
public enum HandleMode {
    ACTIVITY_HANDLE, CHANNLE_VIEW_HANDLE, MENU_HANDLE
}
