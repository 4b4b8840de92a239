package com.sytevel.myiscan.workflowengine;

import android.support.v4.content.res.ResourcesCompat;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TransientDataAsserts;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.GuiController;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.util.EasySpannableStringBuilder;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Executable;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.MDCBaseItemInformation;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An abstract {@link TasksController} that contains the task methods executed by a workflow.
 * Methods annotated with {@link WorkflowTask} are looked up by reflection and wrapped into {@link Executable}s.
 */
public abstract class TasksController {

    // controllerActivity reference to allow android activity access
    protected ControllerActivity controllerActivity = null;

    // shoppingTripManager reference to allow handling of shopping trip
    protected ShoppingTripManager shoppingTripManager = null;

    // guiController reference to allow control of the Gui interface
    protected GuiController guiController = null;

    // cache for executables
    private final Map<String, Executable> executableInstances = new HashMap<>();

    // reference to the workflow this controller belongs to
    private Workflow workflow = null;

    // class' method cache for workflow tasks
    private Map<String, Method> methodCache;
    // set for containing tasks that are deprecated
    private Set<String> deprecatedMethodCache;

    /**
     * Sets the workflow this controller belongs to.
     *
     * @param workflow the workflow
     */
    protected void setWorkflow(Workflow workflow) {
        if (this.workflow != null) {
        }
        this.workflow = workflow;
    }

    protected Workflow getWorkflow() {
        return workflow;
    }

    /**
     * Executes the given event within the assigned workflow.
     *
     * @param event the event to tell the workflow
     * @param parameters parameters to be attached to the event
     */
    @SuppressWarnings("unused")
    protected final void executeAction(Event event, String... parameters) {
        // Needs a workflow set through setWorkflow beforehand.
        workflow.performAction(event, parameters);
    }

    /**
     * Sets the controller activity of this workflow.
     *
     * @param controllerActivity a {@link ControllerActivity} instance that is used for android activity access
     */
    public void setControllerActivity(ControllerActivity controllerActivity) {
        this.controllerActivity = controllerActivity;
    }

    /**
     * Sets the shopping trip manager instance of this workflow.
     *
     * @param shoppingTripManager a {@link ShoppingTripManager}, used to control the shopping trip
     */
    public void setShoppingTripManager(ShoppingTripManager shoppingTripManager) {
        this.shoppingTripManager = shoppingTripManager;
    }

    /**
     * Sets the gui controller instance of this workflow.
     *
     * @param guiController a {@link GuiController}, used to control the gui
     */
    public void setGuiController(GuiController guiController) {
        this.guiController = guiController;
    }

    /**
     * Returns the text that follows the given key in the input, up to the end of that line.
     *
     * @param key the key to look for
     * @param input the text to search
     * @return the value after the key
     */
    public String parseValueFromKey(String key, String input) {
        // Example: key "id=" in "a\nid=42\nb" gives i = 2 + 3 = 5 and j = 7, so "42" is returned.
        // Without a following newline the rest of the input is returned. The value is not trimmed.
        int k = input.indexOf(key);
        if (k == -1) {
            return null;
        }
        int i = k + key.length();
        int j = input.indexOf("\n", i);
        return input.substring(i, j == -1 ? input.length() : j);
    }

    /**
     * Empties the current method cache.
     */
    public void clearMethodInfoCache() {
        // Only the reflection caches are emptied; Executables already stored in
        // executableInstances stay and are still returned by getExecutable.
        if (methodCache != null) {
            methodCache.clear();
        }
        if (deprecatedMethodCache != null) {
            deprecatedMethodCache.clear();
        }
    }

    /**
     * Checks if the given task is deprecated.
     *
     * @param taskName the task name to check
     */
    public boolean isDeprecated(String taskName) {
        // Deprecation covers the annotation value and all aliases of a method marked @Deprecated.
        loadMethodInfoIfRequired();
        return deprecatedMethodCache.contains(taskName);
    }

    /**
     * Gets an {@link Executable} for the given task name.
     *
     * @param name the task
     * @return the {@link Executable} for that task or null if there is no {@link Executable} for that task
     */
    public Executable getExecutable(String name) {
        // Cached executables are served first, so a name stays bound to its Executable even after
        // clearMethodInfoCache.
        Executable task = executableInstances.get(name);
        if (task != null) {
            return task;
        }

        loadMethodInfoIfRequired();

        Method method = methodCache.get(name);
        if (method == null) {
            // No WorkflowTask method carries this name as value or alias.
            return null;
        }

        task = createTaskExecution(name, method);
        WorkflowTask annotation = method.getAnnotation(WorkflowTask.class);
        // Stored under the value and every alias, so a later lookup by any of these names returns
        // this same instance instead of creating another.
        executableInstances.put(annotation.value(), task);
        for (String alias : annotation.aliases()) {
            executableInstances.put(alias, task);
        }

        return task;
    }

    // -------------------------------------------------------------
    // PUBLIC METHODS BELOW CAN BE USED IN WORKFLOW TASKS:
    // -------------------------------------------------------------

    /*
     * Returns true if the last base item information contains additional media with the supplied information type
     */
    public boolean isItemWith(MDCInformationType informationType) {
        // The cast fails with a ClassCastException if the stored value is of another type.
        MDCBaseItemInformation scannedItemInformation = (MDCBaseItemInformation) TransientDataAsserts.getRequiredGlobalInput("last-base-item-info");
        boolean hasInformationType = false;
        for (MDCMediaInformation info : scannedItemInformation.getAdditionalInformation()) {
            // Compared by identity; the loop stops at the first match, and false is returned when
            // there is no additional information.
            if (info.getInformationType() == informationType) {
                hasInformationType = true;
                break;
            }
        }
        return hasInformationType;
    }

    public MDCErrorCode popErrorCode() {
        // Falls back to SELFSCAN_DEFAULT_ERROR when no code is stored. The entry is removed, so a
        // second call without a new code yields the default.
        MDCErrorCode code = TransientData.get("error-code", MDCErrorCode.SELFSCAN_DEFAULT_ERROR);
        TransientData.remove("error-code");
        return code;
    }

    public CharSequence messageWithErrorCode(String message, MDCErrorCode errorCode) {
        EasySpannableStringBuilder esb = new EasySpannableStringBuilder(message);
        // Two line breaks leave a blank line between the message and the code.
        esb.newLine();
        esb.newLine();
        AlignmentSpan.Standard as = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
        // The code is appended at 80% size, tinted with the error code color and aligned to the
        // opposite side, which is the right in left-to-right text. Needs controllerActivity set
        // for its resources and theme.
        esb.append(errorCode.getValue() + "", new ForegroundColorSpan(ResourcesCompat.getColor(controllerActivity.getResources(), R.color.error_code_color, controllerActivity.getTheme())), new RelativeSizeSpan((float)0.8), as);
        return esb.spannable();
    }

    public boolean showConnectionDialog(MDCErrorCode ec) {
        // Shows the dialog only for a connection error; the return value tells the caller whether
        // it was handled here.
        boolean connectionError = ec == MDCErrorCode.SELFSCAN_CONNECTION_ERROR;
        if (connectionError) {
            String connectionErrorTitle        = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionErrorTitle);
            String connectionErrorLinebreak    = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionErrorMessage);
            controllerActivity.showDialog(connectionErrorTitle, connectionErrorLinebreak);
        }

        return connectionError;
    }

    /**
     * Loads the information of all {@link WorkflowTask} methods within the class' hierarchy to the
     * {@link #methodCache} and {@link #deprecatedMethodCache}.
     */
    private void loadMethodInfoIfRequired() {
        // Both caches are built together, so either one being null causes a full reload.
        if (methodCache != null && deprecatedMethodCache != null) {
            return;
        }

        methodCache = new HashMap<>();
        deprecatedMethodCache = new HashSet<>();

        // Walks from the runtime class up to, but not including, TasksController, so WorkflowTask
        // methods declared in this class itself are never found. Superclasses are scanned later,
        // so when two levels use the same task name the superclass method overwrites the subclass
        // one.
        for (Class<?> cls  = getClass(); cls != TasksController.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                WorkflowTask mA = method.getAnnotation(WorkflowTask.class);
                if (mA != null) {
                    // Deprecation is per method, so it applies to the value and all aliases alike.
                    boolean isDeprecated = method.getAnnotation(Deprecated.class) != null;
                    methodCache.put(mA.value(), method);
                    if (isDeprecated) {
                        deprecatedMethodCache.add(mA.value());
                    }
                    for (String alias : mA.aliases()) {
                        methodCache.put(alias, method);
                        if (isDeprecated) {
                            deprecatedMethodCache.add(alias);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates an {@link Executable} for the given task name by considering the given {@link Method}.
     *
     * @param name the task name
     * @param method the {@link Method} that bears the given task name by annotation
     * @return an {@link Executable} instance
     */
    private Executable createTaskExecution(final String name, final Method method) {
        return new Executable() {

            // Decided once per Executable. A task method with parameters gets the whole parameter
            // array as its single argument, so it must declare one String[] or String...
            // parameter.
            final boolean invokeWithParams = method.getParameterTypes().length != 0;

            @Override
            public void execute(String... parameters) {
                try {
                    if (!invokeWithParams) {
                        method.invoke(TasksController.this);
                    } else {
                        // Wrapping in Object[] passes the array as one argument; passed directly
                        // it would be spread into the argument list.
                        method.invoke(TasksController.this, new Object[] { parameters });
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }
}
