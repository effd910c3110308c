package unnamed;

import java.io.InputStream;

/**
 * This class is used to help with loading resources from the JAR,
 * picking the directory that best fits the screen size.
 */
public class ResourceLoader
{
  /**
   * The sized URI directory (e.g. images/240-300)
   */
  private static String sizedPathPrefix;

  /**
   * The width-only URI directory (e.g. images/240)
   */
  private static String widthPathPrefix;

  /**
   * The fallback URI directory chosen by screen size (e.g. images/176)
   */
  private static String fallbackPathPrefix;

  /**
   * Our resource loading class
   */
  private static Class loaderClass;

  /**
   * <b>setScreenSize</b><br>
   * Set the current screen size, this will configure things up,
   * so we can pick the most appropriate image for the sizes available
   * at any given point.
   * 
   * @param screenWidth Screen's width in pixels
   * @param screenHeight Screen's height in pixels
   */
  public static void setScreenSize(int screenWidth, int screenHeight)
  {
    // Most specific directory, by exact width and height, e.g. /images/240-320/.
    sizedPathPrefix = "/images/" + screenWidth + "-" + screenHeight + "/";
    widthPathPrefix = "/images/" + screenWidth + "/";

    // The last fallback rests only on size bands: below 300 wide it is 240 if at least 300 tall,
    // else 176; 300 or wider it is 320.
    if(screenWidth < 300)
      fallbackPathPrefix = ((screenHeight >= 300) ? "/images/240/" : "/images/176/");
    else
      fallbackPathPrefix = "/images/320/";
  }

  /**
   * Resolves and caches the class used to load resources.
   */
  private static Class resolveLoaderClass()
  {
    if (loaderClass == null)
    {
      try
      {
        // Resources are looked up through this loader's own class; if that class cannot be found,
        // an Error is thrown instead of a checked exception.
        loaderClass = Class.forName("unnamed.ResourceLoader");
      }
      catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return loaderClass;
  }

  /**
   * <b>open</b><br>
   * Open a file stored under one of the image directories,
   * trying the most specific directory first.
   * 
   * @param src The location of the file within the directory
   * @return Input stream of the file
   */
  public static InputStream open(String src)
  {
    InputStream in = null;
    try
    {
      in = resolveLoaderClass().getResourceAsStream(sizedPathPrefix + src);

      if(in == null)
        throw new Exception();
    }
    catch (Exception e)
    {
      // Try the width-only directory
      try
      {
        in = resolveLoaderClass().getResourceAsStream(widthPathPrefix + src);

        if(in == null)
          throw new Exception();
      }
      catch (Exception e1)
      {
        // Then fall back to the size class directory
        in = resolveLoaderClass().getResourceAsStream(fallbackPathPrefix + src);
      }
    }

    return in;
  }
}
