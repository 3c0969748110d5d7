package taldarex;

/**
 * Small helpers shared by the application classes.
 */
public class Utilities
{
    /**
     * the simple name of a class, e.g. "copyEntry" for taldarex.actions.copyEntry
     */
    public static String getClassNameWithoutPackage(Class c)
    {
        String name = c.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
