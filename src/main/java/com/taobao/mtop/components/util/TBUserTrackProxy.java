/*
 * Forwards user-tracking calls to statistics classes that are loaded by reflection, so nothing
 * fails when those classes are absent. getInstance loads the TBS class and, only when it is found,
 * the Page, CT and Network classes. For each class it indexes the declared methods by method name
 * plus parameter type names, and for CT it indexes the public field values by field name. Each
 * public wrapper builds an argument array and takes its own name from the stack. invokeMethod then
 * looks up the matching reflected method and calls it, and does nothing when the class or method
 * is absent.
 */
package com.taobao.mtop.components.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class TBUserTrackProxy
{
  /**
   * Control type names meant for controlType. getCTField looks each one up as a public field name
   * of the CT class.
   */
  public static final String BAR = "Bar";
  public static final String BROWSER = "Browser";
  public static final String BUTTON = "Button";
  public static final String CHECK = "Check";
  public static final String COMBO = "Combo";
  static Class<?> clazzCT;
  private static Class<?> clazzNetWork;
  static Class<?> clazzPage;
  static Class<?> clazzTB;
  public static final String DIALOG = "Dialog";
  public static final String FRAME = "Frame";
  public static final String HYPELINK = "HypeLink";
  public static final String IMAGE = "Image";
  public static final String LIST = "List";
  public static final String LISTITEM = "ListItem";
  public static final String MAP = "Map";
  public static final String MENU = "Menu";
  public static final String MENUITEM = "MenuItem";
  public static final String NAVIGATIONBAR = "NavigationBar";
  private static TBUserTrackProxy instance = null;
  public static final String OPTION = "Option";
  public static final String SLIDEBAR = "SlideBar";
  public static final String TAB = "Tab";
  public static final String TEXT = "Text";
  public static final String TEXTAREA = "Textarea";
  /**
   * Method maps are keyed as the init methods build them: the method name followed by each
   * parameter type name, with no separator.
   */
  private static HashMap<String, Method> netWorkMethodMap;
  static HashMap<String, Method> pageMethodMap = null;
  private static HashMap<String, Method> tbMethodMap = null;
  /**
   * Public field values of the CT class, keyed by field name and filled once by initCT. The map
   * stays null if that class is missing.
   */
  static HashMap<String, Object> cTFieldMap = null;

  /**
   * Synchronized lazy singleton, where the first call does all the class loading. The instance is
   * created even if no class was found. In that case every wrapper does nothing, because getMethod
   * returns null for a null class.
   */
  public static synchronized TBUserTrackProxy getInstance()
  {
    if (instance == null)
    {
      initTB();
      if (clazzTB != null)
      {
        initPage();
        initCT();
        initNetWork();
      }
      instance = new TBUserTrackProxy();
    }
    return instance;
  }

  // Looks up a cached method by its name followed by the class names of the arguments
  private Method getMethod(Class<?> clazz, String methodName, Object[] args)
  {
    Method method = null;
    if (clazz == null)
      return method;
    HashMap<String, Method> methodMap;
    // Only the three classes with method maps can resolve a method; any other class, clazzCT
    // included, yields null.
    if (clazz == clazzNetWork)
      methodMap = netWorkMethodMap;
    else if (clazz == clazzPage)
      methodMap = pageMethodMap;
    else if (clazz == clazzTB)
      methodMap = tbMethodMap;
    else
      methodMap = null;
    if (methodMap != null)
    {
      // Builds the key the same way the init methods do, but from the runtime classes of the
      // arguments. An Integer becomes int, so a boxed index matches a primitive int parameter, and
      // null arguments add nothing. For example, create with two strings yields
      // createjava.lang.Stringjava.lang.String. An argument whose runtime class is a subclass of
      // the declared parameter type will not match.
      StringBuilder keyBuilder = new StringBuilder(methodName);
      if (args != null)
        for (int i = 0; i < args.length; i++)
          if ((args[i] instanceof Integer))
            keyBuilder.append(Integer.TYPE.getName());
          else if (args[i] != null)
            keyBuilder.append(args[i].getClass().getName());
      method = methodMap.get(keyBuilder.toString());
    }
    return method;
  }

  // Name of the method that called this one
  private String getMethodName()
  {
    // Index 0 of the trace is this method and index 1 is its caller. Each wrapper therefore
    // forwards to the target method that shares its own name, and renaming a wrapper changes which
    // method it calls.
    return new Exception().getStackTrace()[1].getMethodName();
  }

  private static void initCT()
  {
    try
    {
      // The null check turns repeat calls into no-ops once the class has loaded. A
      // ClassNotFoundException leaves both clazzCT and cTFieldMap null.
      if (clazzCT == null)
      {
        clazzCT = Class.forName("com.taobao.statistic.CT");
        cTFieldMap = new HashMap<String, Object>();
        // getFields returns public fields, inherited ones included. field.get ignores its argument
        // for static fields, and any field that cannot be read is printed and skipped.
        for (Field field : clazzCT.getFields())
        {
          try
          {
            cTFieldMap.put(field.getName(), field.get(clazzCT));
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  private static void initNetWork()
  {
    try
    {
      if (clazzNetWork == null)
      {
        clazzNetWork = Class.forName("com.taobao.statistic.TBS$Network");
        // getDeclaredMethods covers methods of every access level declared in this class, but not
        // inherited ones.
        Method[] methods = clazzNetWork.getDeclaredMethods();
        netWorkMethodMap = new HashMap<String, Method>();
        for (int j = 0; j < methods.length; j++)
        {
          Method method = methods[j];
          StringBuilder keyBuilder = new StringBuilder(method.getName());
          Class<?>[] parameterTypes = method.getParameterTypes();
          for (int k = 0; k < parameterTypes.length; k++)
            keyBuilder.append(parameterTypes[k].getName());
          netWorkMethodMap.put(keyBuilder.toString(), method);
        }
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  private static void initPage()
  {
    try
    {
      if (clazzPage == null)
      {
        clazzPage = Class.forName("com.taobao.statistic.TBS$Page");
        Method[] methods = clazzPage.getDeclaredMethods();
        pageMethodMap = new HashMap<String, Method>();
        for (int j = 0; j < methods.length; j++)
        {
          Method method = methods[j];
          StringBuilder keyBuilder = new StringBuilder(method.getName());
          Class<?>[] parameterTypes = method.getParameterTypes();
          for (int k = 0; k < parameterTypes.length; k++)
            keyBuilder.append(parameterTypes[k].getName());
          pageMethodMap.put(keyBuilder.toString(), method);
        }
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  private static void initTB()
  {
    try
    {
      if (clazzTB == null)
      {
        clazzTB = Class.forName("com.taobao.statistic.TBS");
        Method[] methods = clazzTB.getDeclaredMethods();
        tbMethodMap = new HashMap<String, Method>();
        for (int j = 0; j < methods.length; j++)
        {
          Method method = methods[j];
          StringBuilder keyBuilder = new StringBuilder(method.getName());
          Class<?>[] parameterTypes = method.getParameterTypes();
          for (int k = 0; k < parameterTypes.length; k++)
            keyBuilder.append(parameterTypes[k].getName());
          tbMethodMap.put(keyBuilder.toString(), method);
        }
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  private void invokeMethod(Class<?> clazz, String methodName, Object[] args)
  {
    Method method = getMethod(clazz, methodName, args);
    if ((method == null) || (clazz == null))
      return;
    try
    {
      // The class object is passed as the receiver, which Method.invoke ignores for static
      // methods. Any exception, including one thrown by the target itself, is printed and
      // swallowed.
      method.invoke(clazz, args);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void create(String pageName, String extra)
  {
    String[] args = new String[2];
    args[0] = pageName;
    args[1] = extra;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void ctrlClicked(String controlType, String controlName)
  {
    Object[] args = new Object[2];
    // A null result from getCTField adds no type name to the lookup key, so the key then holds
    // only the remaining types.
    args[0] = getCTField(controlType);
    args[1] = controlName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  /**
   * This overload builds a key with three type names, so it reaches a different target overload
   * than the two-argument form.
   */
  public void ctrlClicked(String pageName, String controlType, String controlName)
  {
    Object[] args = new Object[3];
    args[0] = pageName;
    args[1] = getCTField(controlType);
    args[2] = controlName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void ctrlClickedOnPage(String pageName, String controlType, String controlName)
  {
    Object[] args = new Object[3];
    args[0] = pageName;
    args[1] = getCTField(controlType);
    args[2] = controlName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void ctrlLongClicked(String controlType, String controlName)
  {
    Object[] args = new Object[2];
    args[0] = getCTField(controlType);
    args[1] = controlName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void ctrlLongClicked(String pageName, String controlType, String controlName)
  {
    Object[] args = new Object[3];
    args[0] = pageName;
    args[1] = getCTField(controlType);
    args[2] = controlName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void ctrlLongClickedOnPage(String pageName, String controlType, String controlName)
  {
    Object[] args = new Object[3];
    args[0] = pageName;
    args[1] = getCTField(controlType);
    args[2] = controlName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void destroy(String pageName)
  {
    String[] args = new String[1];
    args[0] = pageName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void enter(String pageName)
  {
    String[] args = new String[1];
    args[0] = pageName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public Object getCTField(String fieldName)
  {
    // Returns null when CT was not loaded or has no field of that name.
    if ((clazzCT == null) || (cTFieldMap == null))
      return null;
    return cTFieldMap.get(fieldName);
  }

  public void itemSelected(String controlType, String controlName, int index)
  {
    Object[] args = new Object[3];
    args[0] = getCTField(controlType);
    args[1] = controlName;
    // Boxed to Integer here; getMethod maps it back to int when it builds the key.
    args[2] = Integer.valueOf(index);
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void itemSelected(String pageName, String controlType, String controlName, int index)
  {
    Object[] args = new Object[4];
    args[0] = pageName;
    args[1] = getCTField(controlType);
    args[2] = controlName;
    args[3] = Integer.valueOf(index);
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void itemSelectedOnPage(String pageName, String controlType, String controlName, int index)
  {
    Object[] args = new Object[4];
    args[0] = pageName;
    args[1] = getCTField(controlType);
    args[2] = controlName;
    args[3] = Integer.valueOf(index);
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void leave(String pageName)
  {
    String[] args = new String[1];
    args[0] = pageName;
    invokeMethod(clazzPage, getMethodName(), args);
  }

  public void searchKeyword(String keyword, String extra)
  {
    String[] args = new String[2];
    args[0] = keyword;
    args[1] = extra;
    // Keyword searches go to the Network class rather than Page.
    invokeMethod(clazzNetWork, getMethodName(), args);
  }

  public void updateUserAccount(String account)
  {
    String[] args = new String[1];
    args[0] = account;
    // Account updates go to the TBS class itself.
    invokeMethod(clazzTB, getMethodName(), args);
  }
}
