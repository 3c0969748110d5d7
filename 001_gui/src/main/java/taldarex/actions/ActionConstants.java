package taldarex.actions;

/**
 * Values for iActionType. AbstractActionDefault.update picks an enabling rule from them.
 */
public interface ActionConstants 
{
    int ACTION_TAG = 0;
    int ACTION_ALIGN = 1; // in use for Align Frame
    int ACTION_TAG_OR_ALIGN = 2; // in use for Tag or Align Frame
    int ACTION_GLOBAL = 3; // no matter which frame is active
}
