/*
 * Implements the package's dialog builder by forwarding to the platform AlertDialog.Builder and
 * then building a ThemedDialog from the builder's state through reflection. Setters forward to the
 * builder, except the owner activity, the auto-dismiss flag and its action, which are kept here
 * and read only in create. create reads the builder's private params object P, makes a
 * ThemedDialog on a ThemedContext, has P apply itself to the dialog's inherited mAlert controller,
 * and then copies the cancelable flag and the cancel and key listeners. All setters must run
 * before create, since it reads the builder's state once.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.alvedor.DROIDRAZR.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DialogTitleView implements com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder {

    /**
     * Handed to the ThemedContext in create; stays null unless setOwner is called.
     */
    private Activity ownerActivity = null;
    private AlertDialog.Builder builder;
    private Context context;
    /**
     * Set only through setCancelable in this class; when true, create turns on auto dismiss and a
     * fade-out window animation.
     */
    private boolean autoDismiss = false;
    /**
     * Passed to ThemedDialog.setAutoDismiss only when autoDismiss is true; otherwise it is never
     * used.
     */
    private Runnable autoDismissAction;

    /**
     * The same context backs both the platform builder and the ThemedContext that create makes
     * later.
     */
    public DialogTitleView(Context context) {
        builder = new AlertDialog.Builder(context);
        this.context = context;
    }

    /**
     * 利用反射获取指定参数值
     *
     * @return 参数值
     */
    private static Object getDeclaredFieldValue(Class cls, Object object, String name) {
        // getDeclaredField searches only cls itself, not its ancestors, and setAccessible lets
        // private fields be read; each reflection failure is printed and turned into a null
        // result.
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            try {
                return field.get(object);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks one level up only, for fields declared on the direct superclass of the object's class.
     */
    private static Object getSuperclassFieldValue(Object object, String name) {
        return getDeclaredFieldValue(object.getClass().getSuperclass(), object, name);
    }

    /**
     * The method is found with getMethod, so it must be public and declare exactly the runtime
     * class of param; a null param throws NullPointerException at getClass before any try, while
     * lookup or call failures are printed and swallowed.
     */
    private static void invokeMethod(Object object, String name, Object param) {
        Class cls = param.getClass();
        try {
            Method method = object.getClass().getMethod(name, cls);
            try {
                method.invoke(object, param);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds only fields declared on the object's own class.
     */
    private static Object getFieldValue(Object object, String name) {
        return getDeclaredFieldValue(object.getClass(), object, name);
    }

    @Override
    public ThemedDialog create() {
        // The owner activity travels on the ThemedContext, so setOwner must come before create to
        // take effect.
        ThemedContext themedContext = new ThemedContext(context);
        themedContext.ownerActivity = ownerActivity;
        // 获得P (AlertController.Params P)
        Object p = getFieldValue(builder, "P");
        // mContext is the context the platform builder kept, which the dialog receives alongside
        // the ThemedContext.
        Context c = (Context) getFieldValue(p, "mContext");
        ThemedDialog dialog = new ThemedDialog(themedContext, c);
        // P.apply copies the title, message, buttons, lists and views collected by the setters
        // into the dialog's controller; if finding or calling apply fails, the error is printed
        // and the dialog gets none of that content.
        invokeMethod(p, "apply", getSuperclassFieldValue(dialog, "mAlert"));
        // The Boolean is unboxed, so a failed read that returns null throws NullPointerException
        // here.
        dialog.setCancelable((Boolean) getFieldValue(p, "mCancelable"));
        // Set even when null, unlike the key listener below, which is only set when present.
        dialog.setOnCancelListener((DialogInterface.OnCancelListener) getFieldValue(p, "mOnCancelListener"));
        DialogInterface.OnKeyListener onkeyListenner = (DialogInterface.OnKeyListener) getFieldValue(p, "mOnKeyListener");
        if (onkeyListenner != null)
            dialog.setOnKeyListener(onkeyListenner);
        if (autoDismiss) {
            dialog.setAutoDismiss(true, autoDismissAction);
            // The style is written straight into the window's current layout attributes of the
            // dialog being returned.
            dialog.getWindow().getAttributes().windowAnimations = R.style.autoDismissFadeOut;
        }
        return dialog;
    }

    @Override
    public void setTitle(int resouceId) {
        builder.setTitle(resouceId);
    }

    /**
     * Items are built as a single-choice list, with checkedItem marked.
     */
    @Override
    public void setItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(itemsId, checkedItem, listener);
    }

    @Override
    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
    }

    @Override
    public void setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                    DialogInterface.OnMultiChoiceClickListener listener) {
        builder.setMultiChoiceItems(itemsId, checkedItems, listener);
    }


    @Override
    public void setOwner(Activity activity) {
        ownerActivity = activity;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        builder.setOnKeyListener(listener);
    }

    /**
     * Cursor rows form a single-choice list labelled from labelColumn.
     */
    @Override
    public void setCursorItems(Cursor cursor, int checkedItem, String labelColumn,
                               DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
    }

    @Override
    public void setCursorItemsWithLabel(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
        builder.setCursor(cursor, listener, labelColumn);
    }

    /**
     * Platform multi-choice from a cursor: labels come from labelColumn and initial checks from
     * ischeckedColumn.
     */
    @Override
    public void setCursorMultiChoice(Cursor cursor, String labelColumn, String ischeckedColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        builder.setMultiChoiceItems(cursor, labelColumn, ischeckedColumn, listener);
    }

    @Override
    public void setIcon(Drawable icon) {
        builder.setIcon(icon);
    }

    @Override
    public void setView(View customView) {
        builder.setView(customView);
    }

    @Override
    public void setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop,
                                   int viewSpacingRight, int viewSpacingBottom) {
        // the spacing values are not applied
        builder.setView(view);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        builder.setOnItemSelectedListener(listener);
    }

    @Override
    public void setSingleChoiceAdapter(ListAdapter adapter, int checkedItem,
                                       DialogInterface.OnClickListener listener) {

        builder.setSingleChoiceItems(adapter, checkedItem, listener);
    }

    @Override
    public void setAdapter(ListAdapter adapter, android.content.DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);

    }

    @Override
    public void setMessageText(CharSequence message) {
        builder.setMessage(message);
    }

    @Override
    public void setPositiveButtonText(CharSequence positiveText, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(positiveText, listener);
    }

    /**
     * Stored only; it takes effect in create, and only when setCancelable(true) was called.
     */
    @Override
    public void setAction(Runnable dismissRunnable) {
        autoDismissAction = dismissRunnable;
    }

    /**
     * Sets the auto-dismiss flag read by create; the builder's own cancelable setting is not
     * touched.
     */
    @Override
    public void setCancelable(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, checkedItem, listener);
    }

    /**
     * Plain item list without choice markers.
     */
    @Override
    public void setItemsList(CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);

    }

    @Override
    public void setMultiChoiceItems(CharSequence[] items,
                                    boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        builder.setMultiChoiceItems(items, checkedItems, listener);
    }

    @Override
    public void setMessageResource(int title) {
        builder.setMessage(title);
    }

    @Override
    public void setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(negativeText, listener);
    }

    @Override
    public void setCustomView(View view) {
        builder.setView(view);
    }

    @Override
    public void setAdapterSingleChoiceChecked(ListAdapter adapter, int which, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(adapter, which, listener);

    }

    @Override
    public void setTitleText(CharSequence title) {
        builder.setTitle(title);
    }

    @Override
    public void setNegativeButtonText(CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        builder.setNegativeButton(negativeText, negativeListener);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        builder.setCancelable(canceledOnTouchOutside);

    }

    @Override
    public void setFullScreen(boolean fullScreen) {
    }

    @Override
    public void setProgressStyle(int style) {
    }

    @Override
    public void setIconResource(int icon) {
    }


    @Override
    public void setNeutralButton(int neutralText, android.content.DialogInterface.OnClickListener neutralListener) {

        builder.setNeutralButton(neutralText, neutralListener);

    }

    @Override
    public void setNeutralButtonText(CharSequence neutralText,
                                     android.content.DialogInterface.OnClickListener negativeListener) {

        builder.setNeutralButton(neutralText, negativeListener);

    }

    /**
     * The platform builder takes multi-choice only together with its items
     * (setMultiChoiceItems), so the flag alone changes nothing here.
     */
    @Override
    public void setMultiChoice(boolean multiChoice) {
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {

        builder.setInverseBackgroundForced(indeterminate);

    }

    @Override
    public void setHorizontal(boolean horizontal) {
    }

    @Override
    public void setProgressValue(int value) {

        builder.setIcon(value);

    }

    @Override
    public void setCancelButton(int cancelId, DialogInterface.OnClickListener listener) {
        builder.setItems(cancelId, listener);

    }

}
