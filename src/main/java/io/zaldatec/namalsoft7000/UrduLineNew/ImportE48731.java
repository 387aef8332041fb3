/*
 * Defines one screen of an App Inventor app: a vertical arrangement holding a button, plus a
 * TinyDB, an account picker and a notifier. The constructor builds ModuleMethod handles through
 * the companion frame. $define runs the screen body, which either applies everything at once when
 * the REPL flag is set or records events, components and deferred property settings in lists;
 * $define then builds the components from those lists, forces the deferred settings, runs each
 * component's property thunk and calls Initialize on each. Events arrive through dispatchEvent,
 * which looks up a handler bound in the form environment under a name built from the component and
 * event names. A button click opens the picker, and Picked stores the chosen account under "Email"
 * in TinyDB, closes this screen and opens another one named by the start value.
 */
package io.zaldatec.namalsoft7000.UrduLineNew;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.GoogleAccountPicker;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.Notifier;
import com.google.appinventor.components.runtime.TinyDB;
import com.google.appinventor.components.runtime.VerticalArrangement;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

public class ImportE48731 extends Form implements Runnable {
  /**
   * Static reference to the form; run sets it to null and $define sets it to this only after run
   * has finished.
   */
  public static ImportE48731 ImportE48731;
  /**
   * These thunk handles are static but are assigned in the constructor, so building another
   * instance replaces them for every holder.
   */
  static ModuleMethod nullValueThunk = null;
  static ModuleMethod replPropertiesThunk = null;
  static ModuleMethod verticalArrangementReplThunk = null;
  static ModuleMethod verticalArrangementThunk = null;
  static ModuleMethod button1ReplThunk = null;
  static ModuleMethod button1Thunk = null;
  static ModuleMethod tinyDb1ReplThunk = null;
  static ModuleMethod tinyDb1Thunk = null;
  /**
   * Symbols and strings built once in the static blocks below and shared by every instance; the
   * property values are passed to runtime.setAndCoerceProperty$Ex together with a type symbol.
   */
  static final SimpleSymbol lookupHandlerSymbol;
  static final SimpleSymbol dispatchGenericEventSymbol;
  static final SimpleSymbol dispatchEventSymbol;
  static final SimpleSymbol sendErrorSymbol;
  static final SimpleSymbol addToFormDoAfterCreationSymbol;
  static final SimpleSymbol addToGlobalVarsSymbol;
  static final SimpleSymbol addToComponentsSymbol;
  static final SimpleSymbol addToEventsSymbol;
  static final SimpleSymbol addToGlobalVarEnvironmentSymbol;
  static final SimpleSymbol isBoundInFormEnvironmentSymbol;
  static final SimpleSymbol lookupInFormEnvironmentSymbol;
  static final SimpleSymbol addToFormEnvironmentSymbol;
  static final SimpleSymbol androidLogFormSymbol;
  static final SimpleSymbol getSimpleNameSymbol;
  static final FString notifierClassName;
  static final FString notifierTypeName;
  static final SimpleSymbol pickedEvent;
  static final SimpleSymbol googleAccountPicker1PickedSymbol;
  static final SimpleSymbol textType;
  static final PairWithPosition openScreenParamList;
  static final PairWithPosition textAnyParamList;
  static final SimpleSymbol accountNameSymbol;
  static final SimpleSymbol storeValueMethod;
  static final FString googleAccountPickerClassName;
  static final FString googleAccountPickerTypeName;
  static final FString tinyDbClassName;
  static final SimpleSymbol tinyDbNamespaceProp;
  static final SimpleSymbol tinyDb1Name;
  static final FString tinyDbTypeName;
  static final SimpleSymbol clickEvent;
  static final SimpleSymbol button1ClickSymbol;
  static final SimpleSymbol pickMethod;
  static final SimpleSymbol googleAccountPicker1Name;
  static final FString buttonTypeName;
  static final SimpleSymbol textProp;
  static final SimpleSymbol button1Name;
  static final FString buttonClassName;
  static final FString verticalArrangementTypeName;
  static final SimpleSymbol widthProp;
  static final IntNum fillParentValue;
  static final SimpleSymbol heightProp;
  static final IntNum alignVerticalValue;
  static final SimpleSymbol alignVerticalProp;
  static final IntNum alignHorizontalValue;
  static final SimpleSymbol alignHorizontalProp;
  static final SimpleSymbol verticalArrangement1Name;
  static final FString verticalArrangementClassName;
  static final SimpleSymbol titlebarBackButtonClickedEvent;
  static final SimpleSymbol titlebarBackButtonClickedSymbol;
  static final SimpleSymbol initializeEvent;
  static final SimpleSymbol initializeSymbol;
  static final SimpleSymbol showTitlebarBackButtonProp;
  static final SimpleSymbol backPressedEvent;
  static final SimpleSymbol backPressedSymbol;
  static final SimpleSymbol errorOccurredEvent;
  static final SimpleSymbol errorOccurredSymbol;
  static final PairWithPosition textParamList;
  static final SimpleSymbol showAlertName;
  static final SimpleSymbol notifier1Name;
  static final SimpleSymbol titleProp;
  static final SimpleSymbol splashEnabledProp;
  static final SimpleSymbol showOptionsMenuProp;
  static final SimpleSymbol booleanType;
  static final SimpleSymbol showListsAsJsonProp;
  static final SimpleSymbol receiveSharedTextProp;
  static final IntNum primaryColorDarkValue;
  static final SimpleSymbol primaryColorDarkProp;
  static final IntNum primaryColorValue;
  static final SimpleSymbol primaryColorProp;
  static final IntNum minSdkValue;
  static final SimpleSymbol minSdkProp;
  static final SimpleSymbol appNameProp;
  static final SimpleSymbol appIdProp;
  static final SimpleSymbol numberType;
  static final IntNum accentColorValue;
  static final SimpleSymbol accentColorProp;
  static final SimpleSymbol nullValue;
  static final SimpleSymbol getMessageName;
  static final SimpleSymbol formName;
  /**
   * Set to Boolean.FALSE at the start of run; no other code shown here reads it.
   */
  public Boolean $Stdebug$Mnform$St;
  public Button Button1;
  public GoogleAccountPicker Google_Account_Picker1;
  public Notifier Notifier1;
  public TinyDB Tiny_DB1;
  public VerticalArrangement Vertical_Arrangement1;
  /**
   * The four lists below start empty in run, and the add methods prepend to them, so they hold the
   * newest entry first until $define reverses them.
   */
  public LList components$Mnto$Mncreate;
  public LList events$Mnto$Mnregister;
  public LList form$Mndo$Mnafter$Mncreation;
  /**
   * Holds the event handlers, the components by name and the form itself under formName;
   * dispatchEvent and lookupHandler read it.
   */
  public Environment form$Mnenvironment;
  public Symbol form$Mnname$Mnsymbol;
  public Environment global$Mnvar$Mnenvironment;
  public LList global$Mnvars$Mnto$Mncreate;
  public final ModuleMethod get$Mnsimple$Mnname;
  public final ModuleMethod android$Mnlog$Mnform;
  public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
  public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
  public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
  public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
  public final ModuleMethod add$Mnto$Mnevents;
  public final ModuleMethod add$Mnto$Mncomponents;
  public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
  public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
  public final ModuleMethod send$Mnerror;
  public final ModuleMethod process$Mnexception;
  public final ModuleMethod dispatchEvent;
  public final ModuleMethod dispatchGenericEvent;
  public final ModuleMethod lookup$Mnhandler;
  public final ModuleMethod $define;
  public final ModuleMethod ImportE48731$ErrorOccurred;
  public final ModuleMethod ImportE48731$BackPressed;
  public final ModuleMethod ImportE48731$Initialize;
  public final ModuleMethod ImportE48731$TitlebarBackButtonClicked;
  public final ModuleMethod Button1$Click;
  public final ModuleMethod Google_Account_Picker1$Picked;

  /**
   * Each branch tests runtime.$Stthis$Mnis$Mnthe$Mnrepl$St: anything other than Boolean.FALSE
   * applies the step at once through runtime, and Boolean.FALSE records it here for $define to
   * replay.
   */
  public final void run(CallContext callContext) {
    // Values written in REPL mode go to this consumer; when reached through run(), it has already
    // been swapped for VoidConsumer, so those values are dropped.
    Consumer consumer = callContext.consumer;
    runtime.$instance.run();
    this.$Stdebug$Mnform$St = Boolean.FALSE;
    // Two separate environments: the form one is named after formName (ImportE48731), and the
    // globals one appends "-global-vars" to it, giving ImportE48731-global-vars.
    this.form$Mnenvironment = Environment.make(misc.symbol$To$String(formName));
    FString globalVarsName = strings.stringAppend(new Object[]{misc.symbol$To$String(formName), "-global-vars"});
    this.global$Mnvar$Mnenvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
    ImportE48731 = null;
    this.form$Mnname$Mnsymbol = formName;
    this.events$Mnto$Mnregister = LList.Empty;
    this.components$Mnto$Mncreate = LList.Empty;
    this.global$Mnvars$Mnto$Mncreate = LList.Empty;
    this.form$Mndo$Mnafter$Mncreation = LList.Empty;
    runtime.$instance.run();
    // In REPL mode the form properties are set now and the Title result is written to the
    // consumer; otherwise the same settings are wrapped in a Promise that $define forces after the
    // components exist.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.setAndCoerceProperty$Ex(formName, accentColorProp, accentColorValue, numberType);
      runtime.setAndCoerceProperty$Ex(formName, appIdProp, "YOUR_APP_ID", textType);
      runtime.setAndCoerceProperty$Ex(formName, appNameProp, "newpoetry", textType);
      runtime.setAndCoerceProperty$Ex(formName, minSdkProp, minSdkValue, numberType);
      runtime.setAndCoerceProperty$Ex(formName, primaryColorProp, primaryColorValue, numberType);
      runtime.setAndCoerceProperty$Ex(formName, primaryColorDarkProp, primaryColorDarkValue, numberType);
      runtime.setAndCoerceProperty$Ex(formName, receiveSharedTextProp, "none", textType);
      runtime.setAndCoerceProperty$Ex(formName, showListsAsJsonProp, Boolean.TRUE, booleanType);
      runtime.setAndCoerceProperty$Ex(formName, showOptionsMenuProp, Boolean.FALSE, booleanType);
      runtime.setAndCoerceProperty$Ex(formName, splashEnabledProp, Boolean.FALSE, booleanType);
      Values.writeValues(runtime.setAndCoerceProperty$Ex(formName, titleProp, "Login with Google ", textType), consumer);
    } else {
      addToFormDoAfterCreation(new Promise(replPropertiesThunk));
    }
    // Each event takes two steps: bind the handler handle under its full symbol (for example
    // ImportE48731$ErrorOccurred), then register the component and event name pair, either right
    // away in REPL mode or by queueing it for $define.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(errorOccurredSymbol, this.ImportE48731$ErrorOccurred);
    } else {
      addToFormEnvironment(errorOccurredSymbol, this.ImportE48731$ErrorOccurred);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "ImportE48731", "ErrorOccurred");
    } else {
      addToEvents(formName, errorOccurredEvent);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(backPressedSymbol, this.ImportE48731$BackPressed);
    } else {
      addToFormEnvironment(backPressedSymbol, this.ImportE48731$BackPressed);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "ImportE48731", "BackPressed");
    } else {
      addToEvents(formName, backPressedEvent);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(initializeSymbol, this.ImportE48731$Initialize);
    } else {
      addToFormEnvironment(initializeSymbol, this.ImportE48731$Initialize);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "ImportE48731", "Initialize");
    } else {
      addToEvents(formName, initializeEvent);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(titlebarBackButtonClickedSymbol, this.ImportE48731$TitlebarBackButtonClicked);
    } else {
      addToFormEnvironment(titlebarBackButtonClickedSymbol, this.ImportE48731$TitlebarBackButtonClicked);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "ImportE48731", "TitlebarBackButtonClicked");
    } else {
      addToEvents(formName, titlebarBackButtonClickedEvent);
    }
    // The field is cleared before the component record is queued; outside the REPL, $define later
    // fills it by name through SlotSet, so the field name must match the component symbol.
    this.Vertical_Arrangement1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formName, verticalArrangementClassName, verticalArrangement1Name, verticalArrangementReplThunk), consumer);
    } else {
      addToComponents(formName, verticalArrangementTypeName, verticalArrangement1Name, verticalArrangementThunk);
    }
    this.Button1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      // The button's container is Vertical_Arrangement1, so the arrangement has to be queued
      // first: $define creates components in queue order and looks each container up in the form
      // environment.
      Values.writeValues(runtime.addComponentWithinRepl(verticalArrangement1Name, buttonClassName, button1Name, button1ReplThunk), consumer);
    } else {
      addToComponents(verticalArrangement1Name, buttonTypeName, button1Name, button1Thunk);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(button1ClickSymbol, this.Button1$Click);
    } else {
      addToFormEnvironment(button1ClickSymbol, this.Button1$Click);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Button1", "Click");
    } else {
      addToEvents(button1Name, clickEvent);
    }
    this.Tiny_DB1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formName, tinyDbTypeName, tinyDb1Name, tinyDb1ReplThunk), consumer);
    } else {
      addToComponents(formName, tinyDbClassName, tinyDb1Name, tinyDb1Thunk);
    }
    this.Google_Account_Picker1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      // Boolean.FALSE in the thunk slot means the picker has no properties to set; $define skips
      // FALSE thunks when running property bodies.
      Values.writeValues(runtime.addComponentWithinRepl(formName, googleAccountPickerTypeName, googleAccountPicker1Name, Boolean.FALSE), consumer);
    } else {
      addToComponents(formName, googleAccountPickerClassName, googleAccountPicker1Name, Boolean.FALSE);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(googleAccountPicker1PickedSymbol, this.Google_Account_Picker1$Picked);
    } else {
      addToFormEnvironment(googleAccountPicker1PickedSymbol, this.Google_Account_Picker1$Picked);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Google_Account_Picker1", "Picked");
    } else {
      addToEvents(googleAccountPicker1Name, pickedEvent);
    }
    this.Notifier1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formName, notifierTypeName, notifier1Name, Boolean.FALSE), consumer);
    } else {
      addToComponents(formName, notifierClassName, notifier1Name, Boolean.FALSE);
    }
    // Called last, after every event and component has been queued or added.
    runtime.initRuntime();
  }

  /**
   * The deferred twin of the REPL branch in run: the same form properties in the same order,
   * returning the result of setting Title.
   */
  static Object replPropertiesBody() {
    runtime.setAndCoerceProperty$Ex(formName, accentColorProp, accentColorValue, numberType);
    runtime.setAndCoerceProperty$Ex(formName, appIdProp, "YOUR_APP_ID", textType);
    runtime.setAndCoerceProperty$Ex(formName, appNameProp, "newpoetry", textType);
    runtime.setAndCoerceProperty$Ex(formName, minSdkProp, minSdkValue, numberType);
    runtime.setAndCoerceProperty$Ex(formName, primaryColorProp, primaryColorValue, numberType);
    runtime.setAndCoerceProperty$Ex(formName, primaryColorDarkProp, primaryColorDarkValue, numberType);
    runtime.setAndCoerceProperty$Ex(formName, receiveSharedTextProp, "none", textType);
    runtime.setAndCoerceProperty$Ex(formName, showListsAsJsonProp, Boolean.TRUE, booleanType);
    runtime.setAndCoerceProperty$Ex(formName, showOptionsMenuProp, Boolean.FALSE, booleanType);
    runtime.setAndCoerceProperty$Ex(formName, splashEnabledProp, Boolean.FALSE, booleanType);
    return runtime.setAndCoerceProperty$Ex(formName, titleProp, "Login with Google ", textType);
  }

  /**
   * All four event arguments pass through sanitizeComponentData but the results are discarded; the
   * alert always shows the same fixed text through Notifier1's ShowAlert, with textParamList
   * giving its one parameter type.
   */
  public Object ImportE48731$ErrorOccurred(Object component, Object functionName, Object errorNumber, Object message) {
    runtime.sanitizeComponentData(component);
    runtime.sanitizeComponentData(functionName);
    runtime.sanitizeComponentData(errorNumber);
    runtime.sanitizeComponentData(message);
    runtime.setThisForm();
    return runtime.callComponentMethod(notifier1Name, showAlertName, LList.list1("No internet..."), textParamList);
  }

  /**
   * Closes the screen through the runtime primitive with no arguments; TitlebarBackButtonClicked
   * does the same, so both back paths behave alike.
   */
  public Object ImportE48731$BackPressed() {
    runtime.setThisForm();
    return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
  }

  /**
   * Turning on ShowTitlebarBackButton at start-up is what makes the titlebar back button appear,
   * and its clicks are handled by TitlebarBackButtonClicked.
   */
  public Object ImportE48731$Initialize() {
    runtime.setThisForm();
    return runtime.setAndCoerceProperty$Ex(formName, showTitlebarBackButtonProp, Boolean.TRUE, booleanType);
  }

  public Object ImportE48731$TitlebarBackButtonClicked() {
    runtime.setThisForm();
    return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
  }

  /**
   * The REPL body and the non-REPL body below are identical: alignment from the two constants, and
   * both height and width set to fillParentValue.
   */
  static Object verticalArrangement1ReplBody() {
    runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, alignHorizontalProp, alignHorizontalValue, numberType);
    runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, alignVerticalProp, alignVerticalValue, numberType);
    runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, heightProp, fillParentValue, numberType);
    return runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, widthProp, fillParentValue, numberType);
  }

  static Object verticalArrangement1Body() {
    runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, alignHorizontalProp, alignHorizontalValue, numberType);
    runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, alignVerticalProp, alignVerticalValue, numberType);
    runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, heightProp, fillParentValue, numberType);
    return runtime.setAndCoerceProperty$Ex(verticalArrangement1Name, widthProp, fillParentValue, numberType);
  }

  static Object button1ReplBody() {
    return runtime.setAndCoerceProperty$Ex(button1Name, textProp, "Login with Google Account", textType);
  }

  static Object button1Body() {
    return runtime.setAndCoerceProperty$Ex(button1Name, textProp, "Login with Google Account", textType);
  }

  /**
   * Click starts the picker's Pick method with no arguments; the chosen account comes back later
   * through Google_Account_Picker1$Picked.
   */
  public Object Button1$Click() {
    runtime.setThisForm();
    return runtime.callComponentMethod(googleAccountPicker1Name, pickMethod, LList.Empty, LList.Empty);
  }

  /**
   * Order matters: the value is stored before the screen closes, and the next screen to open is
   * named by the start value this screen received.
   */
  public Object Google_Account_Picker1$Picked(Object account) {
    Object accountName = runtime.sanitizeComponentData(account);
    runtime.setThisForm();
    // An unbound variable is represented by a Package value
    runtime.callComponentMethod(tinyDb1Name, storeValueMethod, LList.list2("Email", (accountName instanceof Package) ? runtime.signalRuntimeError(strings.stringAppend(new Object[]{"The variable ", runtime.getDisplayRepresentation(accountNameSymbol), " is not bound in the current context"}), "Unbound Variable") : accountName), textAnyParamList);
    runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
    // openScreenParamList declares a single text parameter, the name of the screen to open.
    return runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1(runtime.callYailPrimitive(runtime.get$Mnstart$Mnvalue, LList.Empty, LList.Empty, "get start value")), openScreenParamList, "open another screen");
  }

  /**
   * Used by dispatchGenericEvent to build generic handler names; a null object throws
   * NullPointerException at getClass.
   */
  public String getSimpleName(Object object) {
    return object.getClass().getSimpleName();
  }

  /**
   * Has an empty body, so messages passed here are dropped; callers still format them before
   * calling.
   */
  public void androidLogForm(Object message) {
  }

  /**
   * Bindings made here are what dispatchEvent, lookupHandler and $define's container lookup later
   * find; the log message is built even though androidLogForm ignores it.
   */
  public void addToFormEnvironment(Symbol symbol, Object value) {
    androidLogForm(Format.formatToString(0, new Object[]{"Adding ~A to env ~A with value ~A", symbol, this.form$Mnenvironment, value}));
    this.form$Mnenvironment.put(symbol, value);
  }

  public Object lookupInFormEnvironment(Symbol symbol, Object defaultValue) {
    // When the environment is null the condition is false, and when it is set the condition is
    // whether the symbol is bound; either false case returns defaultValue.
    if (!(this.form$Mnenvironment == null) ? this.form$Mnenvironment.isBound(symbol) : !(this.form$Mnenvironment == null)) {
      return this.form$Mnenvironment.get(symbol);
    }
    return defaultValue;
  }

  /**
   * Boolean.FALSE is the default, and dispatchGenericEvent and lookupHandler's callers treat it as
   * "no handler".
   */
  public Object lookupInFormEnvironment(Symbol symbol) {
    return lookupInFormEnvironment(symbol, Boolean.FALSE);
  }

  /**
   * Reads form-environment without a null check, so it throws NullPointerException if run has not
   * yet created the environment.
   */
  public boolean isBoundInFormEnvironment(Symbol symbol) {
    return this.form$Mnenvironment.isBound(symbol);
  }

  public void addToGlobalVarEnvironment(Symbol symbol, Object value) {
    androidLogForm(Format.formatToString(0, new Object[]{"Adding ~A to env ~A with value ~A", symbol, this.global$Mnvar$Mnenvironment, value}));
    this.global$Mnvar$Mnenvironment.put(symbol, value);
  }

  /**
   * Each entry is a (componentName . eventName) pair, which $define splits with car and cdr.
   */
  public void addToEvents(Object componentName, Object eventName) {
    this.events$Mnto$Mnregister = lists.cons(lists.cons(componentName, eventName), this.events$Mnto$Mnregister);
  }

  /**
   * Each entry is a four-element list (container type name thunk), which $define reads with car,
   * cadr, caddr and cadddr.
   */
  public void addToComponents(Object containerName, Object componentType, Object componentName, Object propertyThunk) {
    this.components$Mnto$Mncreate = lists.cons(LList.list4(containerName, componentType, componentName, propertyThunk), this.components$Mnto$Mncreate);
  }

  /**
   * Each entry is (symbol thunk); $define calls the thunk and binds the result in the global-var
   * environment.
   */
  public void addToGlobalVars(Object variableSymbol, Object valueThunk) {
    this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(variableSymbol, valueThunk), this.global$Mnvars$Mnto$Mncreate);
  }

  public void addToFormDoAfterCreation(Object promise) {
    this.form$Mndo$Mnafter$Mncreation = lists.cons(promise, this.form$Mndo$Mnafter$Mncreation);
  }

  /**
   * A null message is passed on as null instead of calling toString.
   */
  public void sendError(Object message) {
    RetValManager.sendError(message == null ? null : message.toString());
  }

  /**
   * Calls the exception's getMessage through Kawa's named-part lookup, then shows an alert titled
   * with the YailRuntimeError type, or "Runtime Error" for any other exception, with an "End
   * Application" button.
   */
  public void processException(Object exception) {
    try {
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(exception, getMessageName));
      RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), exception instanceof YailRuntimeError ? ((YailRuntimeError) exception).getErrorType() : "Runtime Error", "End Application");
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
    SimpleSymbol registeredObject = misc.string$To$Symbol(componentName);
    // A name missing from the environment unregisters this form for that event, so the dispatcher
    // no longer sends it here.
    if (!isBoundInFormEnvironment(registeredObject)) {
      EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
      return false;
    } else if (lookupInFormEnvironment(registeredObject) != component) {
      return false;
    } else {
      Object handler = lookupHandler(componentName, eventName);
      try {
        // The event arguments are turned into a Scheme list and applied to the handler.
        Scheme.apply.apply2(handler, LList.makeList(args, 0));
      } catch (PermissionException e) {
        e.printStackTrace();
        // A PermissionNeeded event on the form itself is reported as an error; any other
        // permission failure fires the form's PermissionDenied event. Both paths return false.
        if ((this == component) ? IsEqual.apply(eventName, "PermissionNeeded") : false) {
          processException(e);
        } else {
          PermissionDenied(component, eventName, e.getPermissionNeeded());
        }
        return false;
      } catch (Throwable th) {
        androidLogForm(th.getMessage());
        th.printStackTrace();
        processException(th);
        return false;
      }
    }
    return true;
  }

  /**
   * Joins the names of the given symbols into one interned symbol, for example symbols a and bc
   * give abc; an element that is not a Symbol raises WrongType.
   */
  public static SimpleSymbol symbolAppend(Object[] symbols) {
    try {
      LList makeList = LList.makeList(symbols, 0);
      Procedure procedure = Scheme.apply;
      ModuleMethod stringAppend = strings.string$Mnappend;
      LList lList = LList.Empty;
      Object rest = makeList;
      while (rest != LList.Empty) {
        Pair pair;
        try {
          pair = (Pair) rest;
        } catch (ClassCastException e) {
          throw new WrongType(e, "arg0", -2, rest);
        }
        rest = pair.getCdr();
        Object car = pair.getCar();
        Symbol symbol;
        try {
          symbol = (Symbol) car;
        } catch (ClassCastException e) {
          throw new WrongType(e, "symbol->string", 1, car);
        }
        // Prepending builds the strings in reverse order, and reverseInPlace below restores the
        // original order before they are joined.
        lList = Pair.make(misc.symbol$To$String(symbol), lList);
      }
      Object joined = procedure.apply2(stringAppend, LList.reverseInPlace(lList));
      CharSequence sequence;
      try {
        sequence = (CharSequence) joined;
      } catch (ClassCastException e) {
        throw new WrongType(e, "string->symbol", 1, joined);
      }
      return misc.string$To$Symbol(sequence);
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args) {
    // The handler name is any$, the component's simple class name, $ and the event, so a Button's
    // Click looks for any$Button$Click.
    SimpleSymbol handlerSymbol = misc.string$To$Symbol(strings.stringAppend(new Object[]{"any$", getSimpleName(component), "$", eventName}));
    Object handler = lookupInFormEnvironment(handlerSymbol);
    // If nothing is bound the event is dropped silently; otherwise the handler receives the
    // component, then the notAlreadyHandled flag as a Boolean, then the event arguments.
    if (handler != Boolean.FALSE) {
      try {
        Scheme.apply.apply2(handler, lists.cons(component, lists.cons(notAlreadyHandled ? Boolean.TRUE : Boolean.FALSE, LList.makeList(args, 0))));
      } catch (PermissionException e) {
        e.printStackTrace();
        if ((this == component) ? IsEqual.apply(eventName, "PermissionNeeded") : false) {
          processException(e);
        } else {
          PermissionDenied(component, eventName, e.getPermissionNeeded());
        }
      } catch (Throwable th) {
        androidLogForm(th.getMessage());
        th.printStackTrace();
        processException(th);
      }
    }
  }

  /**
   * Builds the full event name from the two names (null stays null) and looks it up, returning
   * Boolean.FALSE when no handler is bound.
   */
  public Object lookupHandler(Object componentName, Object eventName) {
    return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
  }

  @Override
  public void $define() {
    try {
      // Kawa's default language is set to Scheme before run, and the body runs under it.
      Language.setDefaults(Scheme.getInstance());
      try {
        // An Exception thrown by the body is shown but does not stop the rest of $define; Errors
        // and other Throwables go to the outer rethrow.
        run();
      } catch (Exception e) {
        androidLogForm(e.getMessage());
        processException(e);
      }
      ImportE48731 = this;
      // Binding the form under its own name lets components whose container is formName find this
      // form during the creation loop.
      addToFormEnvironment(formName, this);
      Pair pair;
      // The event queue is walked newest-first without reversing, since the registration order
      // does not change the result here.
      for (Object events = this.events$Mnto$Mnregister; events != LList.Empty; events = pair.getCdr()) {
        try {
          pair = (Pair) events;
        } catch (ClassCastException e) {
          throw new WrongType(e, "arg0", -2, events);
        }
        Object eventInfo = pair.getCar();
        Object componentName = lists.car.apply1(eventInfo);
        Object eventName = lists.cdr.apply1(eventInfo);
        EventDispatcher.registerEventForDelegation(this, componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString());
      }
      try {
        // Reversing restores queue order, so Vertical_Arrangement1 is built before Button1, which
        // needs it as its container.
        LList components = lists.reverse(this.components$Mnto$Mncreate);
        // The null-value global is added after run, so after the reversal below it comes last
        // among the globals.
        addToGlobalVars(nullValue, nullValueThunk);
        for (Object list = components; list != LList.Empty; list = pair.getCdr()) {
          try {
            pair = (Pair) list;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, list);
          }
          Object componentInfo = pair.getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          lists.cadddr.apply1(componentInfo);
          Object componentType = lists.cadr.apply1(componentInfo);
          Object containerName = lists.car.apply1(componentInfo);
          Symbol containerSymbol;
          try {
            containerSymbol = (Symbol) containerName;
          } catch (ClassCastException e) {
            throw new WrongType(e, "lookup-in-form-environment", 0, containerName);
          }
          Object componentContainer = lookupInFormEnvironment(containerSymbol);
          // Constructs the component from its class name, passing the container object to the
          // constructor.
          Object componentObject = Invoke.make.apply2(componentType, componentContainer);
          // Stores the new component in the Java field with the component's name, for example the
          // Button1 field.
          SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
          Symbol componentSymbol;
          try {
            componentSymbol = (Symbol) componentName;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-form-environment", 0, componentName);
          }
          // Binds the component by name so that later components can use it as their container and
          // dispatchEvent can check its identity.
          addToFormEnvironment(componentSymbol, componentObject);
        }
        LList globalVars = lists.reverse(this.global$Mnvars$Mnto$Mncreate);
        for (Object list = globalVars; list != LList.Empty; list = pair.getCdr()) {
          try {
            pair = (Pair) list;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, list);
          }
          Object varVal = pair.getCar();
          Object var = lists.car.apply1(varVal);
          Object valThunk = lists.cadr.apply1(varVal);
          Symbol varSymbol;
          try {
            varSymbol = (Symbol) var;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-global-var-environment", 0, var);
          }
          // Each thunk is called now, so global values are computed after all components exist;
          // the null-value thunk yields Java null.
          addToGlobalVarEnvironment(varSymbol, Scheme.applyToArgs.apply1(valThunk));
        }
        // The deferred form properties run here, in queue order, after components and globals
        // exist.
        for (Object list = lists.reverse(this.form$Mndo$Mnafter$Mncreation); list != LList.Empty; list = pair.getCdr()) {
          try {
            pair = (Pair) list;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, list);
          }
          misc.force(pair.getCar());
        }
        for (Object list = components; list != LList.Empty; list = pair.getCdr()) {
          try {
            pair = (Pair) list;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, list);
          }
          Object componentInfo = pair.getCar();
          lists.caddr.apply1(componentInfo);
          Object initThunk = lists.cadddr.apply1(componentInfo);
          // Components queued with Boolean.FALSE, here the picker and the notifier, have no
          // property thunk to run.
          if (initThunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(initThunk);
          }
        }
        for (Object list = components; list != LList.Empty; list = pair.getCdr()) {
          try {
            pair = (Pair) list;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, list);
          }
          Object componentInfo = pair.getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          lists.cadddr.apply1(componentInfo);
          // Initialize runs only after every component's properties are set, reaching each
          // component through its field by name.
          callInitialize(SlotGet.field.apply2(this, componentName));
        }
      } catch (YailRuntimeError e2) {
        processException(e2);
      }
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Body of the null-value thunk; its result becomes the value bound to *the-null-value* in the
   * global-var environment.
   */
  static Object nullValueThunkBody() {
    return null;
  }

  static {
    try {
      // readResolve hands back the interned symbol for the name, so each constant is the same
      // object as any other symbol with that name.
      nullValue = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
      booleanType = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * The REPL and non-REPL bodies are the same: both set the TinyDB Namespace to "UserData".
   */
  static Object tinyDb1ReplBody() {
    return runtime.setAndCoerceProperty$Ex(tinyDb1Name, tinyDbNamespaceProp, "UserData", textType);
  }

  static Object tinyDb1Body() {
    return runtime.setAndCoerceProperty$Ex(tinyDb1Name, tinyDbNamespaceProp, "UserData", textType);
  }

  static {
    try {
      SimpleSymbol text = (SimpleSymbol) new SimpleSymbol("text").readResolve();
      // textType is assigned in this block, before the later block that builds textParamList from
      // it; static blocks run in textual order, so moving this block down would leave that list
      // built from null.
      textType = text;
      // A one-element list (text) carrying source-position data, used as the parameter types for
      // opening another screen.
      openScreenParamList = PairWithPosition.make(text, LList.Empty, "/tmp/1624325661101_0.5006758501689336-0/youngandroidproject/../src/io/zaldatec/sampleuser/UrduLineNew/ImportE48731.yail", 270695);
      textAnyParamList = PairWithPosition.make(text, PairWithPosition.make((SimpleSymbol) new SimpleSymbol("any").readResolve(), LList.Empty, "/tmp/1624325661101_0.5006758501689336-0/youngandroidproject/../src/io/zaldatec/sampleuser/UrduLineNew/ImportE48731.yail", 270452), "/tmp/1624325661101_0.5006758501689336-0/youngandroidproject/../src/io/zaldatec/sampleuser/UrduLineNew/ImportE48731.yail", 270446);
      accountNameSymbol = (SimpleSymbol) new SimpleSymbol("$accountName").readResolve();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  static {
    try {
      storeValueMethod = (SimpleSymbol) new SimpleSymbol("StoreValue").readResolve();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  static {
    try {
      googleAccountPickerClassName = new FString("com.google.appinventor.components.runtime.GoogleAccountPicker");
      googleAccountPickerTypeName = new FString("com.google.appinventor.components.runtime.GoogleAccountPicker");
      tinyDbClassName = new FString("com.google.appinventor.components.runtime.TinyDB");
      tinyDbNamespaceProp = (SimpleSymbol) new SimpleSymbol("Namespace").readResolve();
      tinyDb1Name = (SimpleSymbol) new SimpleSymbol("Tiny_DB1").readResolve();
      tinyDbTypeName = new FString("com.google.appinventor.components.runtime.TinyDB");
      clickEvent = (SimpleSymbol) new SimpleSymbol("Click").readResolve();
      button1ClickSymbol = (SimpleSymbol) new SimpleSymbol("Button1$Click").readResolve();
      pickMethod = (SimpleSymbol) new SimpleSymbol("Pick").readResolve();
      googleAccountPicker1Name = (SimpleSymbol) new SimpleSymbol("Google_Account_Picker1").readResolve();
      buttonTypeName = new FString("com.google.appinventor.components.runtime.Button");
      textProp = (SimpleSymbol) new SimpleSymbol("Text").readResolve();
      button1Name = (SimpleSymbol) new SimpleSymbol("Button1").readResolve();
      buttonClassName = new FString("com.google.appinventor.components.runtime.Button");
      verticalArrangementTypeName = new FString("com.google.appinventor.components.runtime.VerticalArrangement");
      widthProp = (SimpleSymbol) new SimpleSymbol("Width").readResolve();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  static {
    try {
      // The property values in this block go to runtime.setAndCoerceProperty$Ex together with
      // numberType.
      fillParentValue = IntNum.make(-2);
      heightProp = (SimpleSymbol) new SimpleSymbol("Height").readResolve();
      alignVerticalValue = IntNum.make(2);
      alignVerticalProp = (SimpleSymbol) new SimpleSymbol("AlignVertical").readResolve();
      alignHorizontalValue = IntNum.make(3);
      alignHorizontalProp = (SimpleSymbol) new SimpleSymbol("AlignHorizontal").readResolve();
      verticalArrangement1Name = (SimpleSymbol) new SimpleSymbol("Vertical_Arrangement1").readResolve();
      verticalArrangementClassName = new FString("com.google.appinventor.components.runtime.VerticalArrangement");
      titlebarBackButtonClickedEvent = (SimpleSymbol) new SimpleSymbol("TitlebarBackButtonClicked").readResolve();
      titlebarBackButtonClickedSymbol = (SimpleSymbol) new SimpleSymbol("ImportE48731$TitlebarBackButtonClicked").readResolve();
      initializeEvent = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
      initializeSymbol = (SimpleSymbol) new SimpleSymbol("ImportE48731$Initialize").readResolve();
      showTitlebarBackButtonProp = (SimpleSymbol) new SimpleSymbol("ShowTitlebarBackButton").readResolve();
      backPressedEvent = (SimpleSymbol) new SimpleSymbol("BackPressed").readResolve();
      backPressedSymbol = (SimpleSymbol) new SimpleSymbol("ImportE48731$BackPressed").readResolve();
      errorOccurredEvent = (SimpleSymbol) new SimpleSymbol("ErrorOccurred").readResolve();
      errorOccurredSymbol = (SimpleSymbol) new SimpleSymbol("ImportE48731$ErrorOccurred").readResolve();
      textParamList = PairWithPosition.make(textType, LList.Empty, "/tmp/1624325661101_0.5006758501689336-0/youngandroidproject/../src/io/zaldatec/sampleuser/UrduLineNew/ImportE48731.yail", 98393);
      showAlertName = (SimpleSymbol) new SimpleSymbol("ShowAlert").readResolve();
      notifier1Name = (SimpleSymbol) new SimpleSymbol("Notifier1").readResolve();
      titleProp = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
      splashEnabledProp = (SimpleSymbol) new SimpleSymbol("SplashEnabled").readResolve();
      showOptionsMenuProp = (SimpleSymbol) new SimpleSymbol("ShowOptionsMenu").readResolve();
      showListsAsJsonProp = (SimpleSymbol) new SimpleSymbol("ShowListsAsJson").readResolve();
      receiveSharedTextProp = (SimpleSymbol) new SimpleSymbol("ReceiveSharedText").readResolve();
      // The primary and dark primary colors are built from identical arrays, so both properties
      // get the same value.
      int[] iArr = new int[2];
      iArr[0] = -938765475;
      primaryColorDarkValue = IntNum.make(iArr);
      primaryColorDarkProp = (SimpleSymbol) new SimpleSymbol("PrimaryColorDark").readResolve();
      int[] iArr2 = new int[2];
      iArr2[0] = -938765475;
      primaryColorValue = IntNum.make(iArr2);
      primaryColorProp = (SimpleSymbol) new SimpleSymbol("PrimaryColor").readResolve();
      minSdkValue = IntNum.make(21);
      minSdkProp = (SimpleSymbol) new SimpleSymbol("MinSdk").readResolve();
      appNameProp = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
      appIdProp = (SimpleSymbol) new SimpleSymbol("AppId").readResolve();
      numberType = (SimpleSymbol) new SimpleSymbol("number").readResolve();
      accentColorValue = IntNum.make(16777215);
      accentColorProp = (SimpleSymbol) new SimpleSymbol("AccentColor").readResolve();
      getMessageName = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
      // Must stay equal to the "ImportE48731" strings passed to registerEventForDelegation in run,
      // since both name the same form.
      formName = (SimpleSymbol) new SimpleSymbol("ImportE48731").readResolve();
      getSimpleNameSymbol = (SimpleSymbol) new SimpleSymbol("get-simple-name").readResolve();
      androidLogFormSymbol = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
      addToFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
      lookupInFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
      isBoundInFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
      addToGlobalVarEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
      addToEventsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
      addToComponentsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
      addToGlobalVarsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
      addToFormDoAfterCreationSymbol = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
      sendErrorSymbol = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
      dispatchEventSymbol = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
      dispatchGenericEventSymbol = (SimpleSymbol) new SimpleSymbol("dispatchGenericEvent").readResolve();
      lookupHandlerSymbol = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
      notifierClassName = new FString("com.google.appinventor.components.runtime.Notifier");
      notifierTypeName = new FString("com.google.appinventor.components.runtime.Notifier");
      googleAccountPicker1PickedSymbol = (SimpleSymbol) new SimpleSymbol("Google_Account_Picker1$Picked").readResolve();
      pickedEvent = (SimpleSymbol) new SimpleSymbol("Picked").readResolve();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Registers the module, then creates a frame, links it back to this form and builds each
   * ModuleMethod with the selector the frame's switches expect.
   */
  public ImportE48731() {
    ModuleInfo.register(this);
    ImportE48731$frame frame = new ImportE48731$frame();
    // Must be set before any handle below is called, since the frame's apply cases dereference it.
    frame.form = this;
    this.get$Mnsimple$Mnname = new ModuleMethod(frame, 1, getSimpleNameSymbol, 4097);
    this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, androidLogFormSymbol, 4097);
    this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, addToFormEnvironmentSymbol, 8194);
    this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, lookupInFormEnvironmentSymbol, 8193);
    this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, isBoundInFormEnvironmentSymbol, 4097);
    this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, addToGlobalVarEnvironmentSymbol, 8194);
    this.add$Mnto$Mnevents = new ModuleMethod(frame, 8, addToEventsSymbol, 8194);
    this.add$Mnto$Mncomponents = new ModuleMethod(frame, 9, addToComponentsSymbol, 16388);
    this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, addToGlobalVarsSymbol, 8194);
    this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, addToFormDoAfterCreationSymbol, 4097);
    this.send$Mnerror = new ModuleMethod(frame, 12, sendErrorSymbol, 4097);
    this.process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
    this.dispatchEvent = new ModuleMethod(frame, 14, dispatchEventSymbol, 16388);
    this.dispatchGenericEvent = new ModuleMethod(frame, 15, dispatchGenericEventSymbol, 16388);
    this.lookup$Mnhandler = new ModuleMethod(frame, 16, lookupHandlerSymbol, 8194);
    // The static thunk handles are reassigned on every construction, so the most recent instance's
    // frame is the one they reach.
    nullValueThunk = new ModuleMethod(frame, 17, null, 0);
    nullValueThunk.setProperty("source-location", "/tmp/runtime815346225163773183.scm:615");
    this.$define = new ModuleMethod(frame, 18, "$define", 0);
    replPropertiesThunk = new ModuleMethod(frame, 19, null, 0);
    this.ImportE48731$ErrorOccurred = new ModuleMethod(frame, 20, errorOccurredSymbol, 16388);
    this.ImportE48731$BackPressed = new ModuleMethod(frame, 21, backPressedSymbol, 0);
    this.ImportE48731$Initialize = new ModuleMethod(frame, 22, initializeSymbol, 0);
    this.ImportE48731$TitlebarBackButtonClicked = new ModuleMethod(frame, 23, titlebarBackButtonClickedSymbol, 0);
    verticalArrangementReplThunk = new ModuleMethod(frame, 24, null, 0);
    verticalArrangementThunk = new ModuleMethod(frame, 25, null, 0);
    button1ReplThunk = new ModuleMethod(frame, 26, null, 0);
    button1Thunk = new ModuleMethod(frame, 27, null, 0);
    this.Button1$Click = new ModuleMethod(frame, 28, button1ClickSymbol, 0);
    tinyDb1ReplThunk = new ModuleMethod(frame, 29, null, 0);
    tinyDb1Thunk = new ModuleMethod(frame, 30, null, 0);
    this.Google_Account_Picker1$Picked = new ModuleMethod(frame, 31, googleAccountPicker1PickedSymbol, 4097);
  }

  @Override
  public void run() {
    // The caller's consumer is saved and replaced with VoidConsumer for the body, so values
    // written during run(callContext) are discarded.
    CallContext callContext = CallContext.getInstance();
    Consumer consumer = callContext.consumer;
    callContext.consumer = VoidConsumer.instance;
    Throwable failure;
    try {
      run(callContext);
      // A failure is captured instead of propagated so runCleanup can always run and restore the
      // saved consumer.
      failure = null;
    } catch (Throwable th) {
      failure = th;
    }
    ModuleBody.runCleanup(callContext, failure, consumer);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased, so the original Throwable is thrown unchanged; the return
    // type lets callers write throw rethrow(th).
    throw (T) thrown;
  }
}
