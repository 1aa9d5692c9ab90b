/*
 * A calculator screen that also takes the login pin. Digit and operator keys build an expression
 * in the operations display, while the number display shows the current operand or the last
 * result. On '=', a plain 4 to 8 digit entry goes to handlePin. Any other entry is tokenized,
 * converted to reverse Polish tokens by a shunting-yard pass and evaluated through exp4j. The
 * fields expression, resultValue, numberClicked, dotCount and currentText carry state between
 * clicks, and AC, onResume and the pin dialog reset them together. onCreate also starts ad init,
 * an update check and a remote config request, and it prefetches review info that onBackPressed
 * uses.
 */
package com.brivabex.calculatorlock;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdConfigResponseListener;
import app.ads.RequestErrorListener;
import app.ads.UpdateInstallStateListener;
import app.ads.UpdateResultListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.Expressions;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.function.Functions;
import net.objecthunter.exp4j.operator.Operator;
import net.objecthunter.exp4j.operator.Operators;
import net.objecthunter.exp4j.tokenizer.FunctionToken;
import net.objecthunter.exp4j.tokenizer.NumberToken;
import net.objecthunter.exp4j.tokenizer.OperatorToken;
import net.objecthunter.exp4j.tokenizer.Token;
import net.objecthunter.exp4j.tokenizer.Tokens;
import net.objecthunter.exp4j.tokenizer.UnknownFunctionOrVariableException;
import net.objecthunter.exp4j.tokenizer.VariableToken;

import uk.co.deansserver.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deansserver.materialshowcaseview.ShowcaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executor;

/**
 * Registered as the click listener for every key and for both displays, so one onClick method
 * dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced on each evaluating '=' with an expression built from that press's tokens.
     */
    public Expression evaluator;
    /**
     * The last '=' result. Other code compares Double.toString of it with the number display's
     * text to tell whether a result is showing; for example, 8 gives "8.0", the exact text '='
     * writes.
     */
    public double resultValue = 0;

    /**
     * Holds the whole typed expression; '=' reads its text.
     */
    public TextView operationsDisplay;
    /**
     * Holds the operand being typed, the last result or an error message.
     */
    public TextView numberDisplay;

    public RelativeLayout buttonClear;
    public RelativeLayout buttonDelete;
    public RelativeLayout buttonPercent;
    public RelativeLayout buttonDivide;

    public RelativeLayout button7;
    public RelativeLayout button8;
    public RelativeLayout button9;

    public RelativeLayout buttonMultiply;

    public RelativeLayout button4;
    public RelativeLayout button5;
    public RelativeLayout button6;

    public RelativeLayout buttonMinus;

    public RelativeLayout button1;
    public RelativeLayout button2;
    public RelativeLayout button3;

    public RelativeLayout buttonPlus;

    public RelativeLayout button0;
    public RelativeLayout buttonDot;
    public RelativeLayout buttonEqual;

    /**
     * Scratch text that many branches overwrite before use; no branch relies on the value left by
     * an earlier click.
     */
    public String currentText;
    /**
     * The operations text at the last '='. The digit branch compares it with the operations
     * display to see that a finished expression is still showing.
     */
    public String expression;

    /**
     * Preferences file holding the int "loginpin".
     */
    public SharedPreferences loginPrefs;

    /**
     * Looked up again on each display tap before copying.
     */
    public ClipboardManager clipboardManager;
    public ClipData clipData;

    /**
     * True when the operations text ends in a complete operand, such as a digit. '=' and '.' both
     * refuse to act while it is false.
     */
    public boolean numberClicked = false;
    /**
     * This counts the dots typed in the current number. There is at most one; it is reset by
     * operators and AC, and Delete sets it to the dots of the number left at the end.
     */
    public int dotCount = 0;

    // first entered pin, waiting to be confirmed
    public String pendingPin = "confirmPin";

    /**
     * Play Core update manager; its listener is removed through unregisterInstallListener.
     */
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installListener;
    /**
     * Request code that onActivityResult matches to recognise the update flow's result.
     */
    public static final int REQUEST_CODE_UPDATE = 530;

    /**
     * Preferences file "calculatorlock", read here for the "sheetUrl" key.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Volley queue created in onCreate for the config request.
     */
    public RequestQueue requestQueue;

    public ReviewManager reviewManager;
    /**
     * Stays null until the review request succeeds; onBackPressed checks it to choose between a
     * plain back and the review flow.
     */
    public ReviewInfo reviewInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback is empty, so nothing here waits for ad initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Both displays are later made clickable so their text can be copied.
        operationsDisplay = findViewById(R.id.displayOperationNumber);
        HorizontalScrollView horizontalScrollviewOperation = findViewById(R.id.displayOperationNumberScroller);

        numberDisplay = findViewById(R.id.displayNumber);
        HorizontalScrollView horizontalScrollviewDisplay = findViewById(R.id.displayNumberScroller);

        LinearLayout linearLayoutDisplay = findViewById(R.id.displayLinearLayout);

        buttonClear = findViewById(R.id.btnAC);
        buttonDelete = findViewById(R.id.btnDel);
        buttonPercent = findViewById(R.id.btnPerc);
        buttonDivide = findViewById(R.id.btnDivide);

        LinearLayout ll1 = findViewById(R.id.ll5);

        button7 = findViewById(R.id.btn7);
        button8 = findViewById(R.id.btn8);
        button9 = findViewById(R.id.btn9);

        buttonMultiply = findViewById(R.id.btnMultiply);

        LinearLayout ll2 = findViewById(R.id.ll4);

        button4 = findViewById(R.id.btn4);
        button5 = findViewById(R.id.btn5);
        button6 = findViewById(R.id.btn6);

        buttonMinus = findViewById(R.id.btnMinus);

        LinearLayout ll3 = findViewById(R.id.ll3);

        button1 = findViewById(R.id.btn1);
        button2 = findViewById(R.id.btn2);
        button3 = findViewById(R.id.btn3);

        buttonPlus = findViewById(R.id.btnPlus);

        LinearLayout ll4 = findViewById(R.id.ll2);

        button0 = findViewById(R.id.btn0);
        buttonDot = findViewById(R.id.btnDot);
        buttonEqual = findViewById(R.id.btnEqual);

        LinearLayout ll5 = findViewById(R.id.ll1);

        // The update check runs asynchronously, and UpdateResultListener receives its success
        // result on the main thread.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Created now so that onDestroy and a failed update result can unregister the same
        // instance.
        installListener = new UpdateInstallStateListener(this);

        Executor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
        appUpdateInfoTask.addOnSuccessListener(mainThreadExecutor, new UpdateResultListener(this));

        preferences = getSharedPreferences("calculatorlock", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // The config URL comes from the "sheetUrl" preference, with the literal as the default
        // when that key is unset.
        String url = preferences.getString("sheetUrl", "https://script.google.com/macros/s/SCRIPT_ID/exec?id=SHEET_ID&sheet=Sheet1");

        // A GET request whose response text goes to AdConfigResponseListener and whose failures go
        // to RequestErrorListener, both given this activity.
        StringRequest request = new StringRequest
                (Request.Method.GET, url,
                        new AdConfigResponseListener(this),
                        new RequestErrorListener(this));

        requestQueue = Volley.newRequestQueue(this);
        // Adding the request to the queue starts it; the rest of onCreate does not wait for the
        // reply.
        requestQueue.add(request);

        PackageManager pm = getPackageManager();
        // Names an activity class inside this app's own package, so the enable call below acts on
        // this app's component only.
        ComponentName componentName = new ComponentName(getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        // DONT_KILL_APP asks the system not to stop the app's process when the component state
        // changes.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // request the review info ahead of time, used on back press
        reviewManager = ReviewManagerFactory.create(this);
        // Asks for review info now so the review flow can start at once when back is pressed.
        Task<ReviewInfo> reviewRequest = reviewManager.requestReviewFlow();

        OnCompleteListener<ReviewInfo> reviewListener = new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // A failed request leaves reviewInfo null, and back then behaves normally.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            }
        };
        reviewRequest.addOnCompleteListener(mainThreadExecutor, reviewListener);

        // getInt below returns 111111111 when no pin is stored. A stored pin has at most 8 digits
        // and so never equals that 9 digit value, which makes the comparison mean "no pin set".
        loginPrefs = getSharedPreferences("com.brivabex.calculatorlock.loginpin",
                MODE_PRIVATE);

        // Every key and both displays share this activity as their listener; onClick tells them
        // apart by id.
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);

        buttonClear.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonPlus.setOnClickListener(this);
        buttonMinus.setOnClickListener(this);
        buttonMultiply.setOnClickListener(this);
        buttonDivide.setOnClickListener(this);
        buttonPercent.setOnClickListener(this);
        buttonDot.setOnClickListener(this);
        buttonEqual.setOnClickListener(this);

        numberDisplay.setOnClickListener(this);
        operationsDisplay.setOnClickListener(this);

        // The tutorial runs only while no pin is stored, pointing first at the number display and
        // then at '='.
        if (loginPrefs.getInt("loginpin", 111111111) == 111111111) {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(200L);
            // The string is the sequence id the showcase library uses to track this sequence.
            final MaterialShowcaseSequence tutorial = new MaterialShowcaseSequence(MainActivity.this,
                    "2001");
            tutorial.setConfig(config);
            tutorial.addSequenceItem(numberDisplay,
                    "Enter 4 to 8 number pin",
                    "GOT IT");
            tutorial.addSequenceItem(buttonEqual,
                    "Press \"=\" button to login",
                    "GOT IT");
            // a single-use sequence is skipped when finished and resumed where it stopped
            tutorial.start();
        }
    }

    /**
     * Only the update request code is handled here; any result other than RESULT_OK logs the code
     * and detaches the install listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPDATE) {
            if (resultCode != RESULT_OK) {
                Log.d("MainActivity", "Update flow failed! Result code: " + resultCode);
                unregisterInstallListener();
            }
        }
    }

    /**
     * Unregisters before the superclass teardown so the update manager no longer calls into a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        unregisterInstallListener();
        super.onDestroy();
    }

    /**
     * With no review info, back works at once. Otherwise the review flow starts, and the real back
     * action runs when that task completes, whether it succeeded or failed.
     */
    @Override
    public void onBackPressed() {
        if (reviewInfo == null) {
            super.onBackPressed();
            return;
        }
        // launch the in-app review flow, then go back
        Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
        OnCompleteListener<Void> flowListener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The outer class's super is called so the activity's normal back handling runs,
                // not this override again.
                MainActivity.super.onBackPressed();
            }
        };
        flow.addOnCompleteListener(TaskExecutors.MAIN_THREAD, flowListener);
    }

    /**
     * Reads back the keys that onSaveInstanceState wrote; the expression field is not among them.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        numberDisplay.setText(savedInstanceState.getString("numberDisplay"));
        operationsDisplay.setText(savedInstanceState.getString("operationsDisplay"));
        resultValue = savedInstanceState.getDouble("resultValue");
        numberClicked = savedInstanceState.getBoolean("numberClicked");
        dotCount = savedInstanceState.getInt("dotCount");

    }

    /**
     * Clears both displays and all calculation state each time the activity comes to the
     * foreground, so a half-typed pin or calculation does not survive leaving the screen.
     */
    @Override
    public void onResume() {
        numberDisplay.setText(null);
        operationsDisplay.setText(null);
        expression = "";
        currentText = "";
        resultValue = 0;
        numberClicked = false;
        dotCount = 0;
        super.onResume();
    }

    /**
     * Both display texts go through currentText on the way into the bundle, so currentText ends
     * holding the operations text.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        currentText = numberDisplay.getText().toString();
        outState.putString("numberDisplay", currentText);
        currentText = operationsDisplay.getText().toString();
        outState.putString("operationsDisplay", currentText);
        outState.putDouble("resultValue", resultValue);
        outState.putBoolean("numberClicked", numberClicked);
        outState.putInt("dotCount", dotCount);
    }

    /**
     * Two switches run in turn. The first only resets state when a digit follows a finished '=',
     * and the second performs the key's action.
     */
    @Override
    public void onClick(View v) {

        // Both switches branch on this one id.
        int id = v.getId();
        switch (id) {
            case R.id.btn0: case R.id.btn1: case R.id.btn2: case R.id.btn3: case R.id.btn4:
            case R.id.btn5: case R.id.btn6: case R.id.btn7: case R.id.btn8: case R.id.btn9:
                // A digit typed while the result of '=' shows, its expression still in the
                // operations display, starts a new calculation instead of extending that one.
                if (operationsDisplay.getText().toString().equals(expression)) {
                    numberDisplay.setText(null);
                    operationsDisplay.setText(null);
                    expression = "";
                    dotCount = 0;
                }
        }
        switch (id) {
            // Each digit is appended to both displays, for the current operand and for the whole
            // expression, and marks that an operand now ends the expression.
            case R.id.btn0:
                numberDisplay.setText(numberDisplay.getText() + "0");
                operationsDisplay.setText(operationsDisplay.getText() + "0");
                numberClicked = true;
                break;
            case R.id.btn1:
                numberDisplay.setText(numberDisplay.getText() + "1");
                operationsDisplay.setText(operationsDisplay.getText() + "1");
                numberClicked = true;
                break;
            case R.id.btn2:
                numberDisplay.setText(numberDisplay.getText() + "2");
                operationsDisplay.setText(operationsDisplay.getText() + "2");
                numberClicked = true;
                break;
            case R.id.btn3:
                numberDisplay.setText(numberDisplay.getText() + "3");
                operationsDisplay.setText(operationsDisplay.getText() + "3");
                numberClicked = true;
                break;
            case R.id.btn4:
                numberDisplay.setText(numberDisplay.getText() + "4");
                operationsDisplay.setText(operationsDisplay.getText() + "4");
                numberClicked = true;
                break;
            case R.id.btn5:
                numberDisplay.setText(numberDisplay.getText() + "5");
                operationsDisplay.setText(operationsDisplay.getText() + "5");
                numberClicked = true;
                break;
            case R.id.btn6:
                numberDisplay.setText(numberDisplay.getText() + "6");
                operationsDisplay.setText(operationsDisplay.getText() + "6");
                numberClicked = true;
                break;
            case R.id.btn7:
                numberDisplay.setText(numberDisplay.getText() + "7");
                operationsDisplay.setText(operationsDisplay.getText() + "7");
                numberClicked = true;
                break;
            case R.id.btn8:
                numberDisplay.setText(numberDisplay.getText() + "8");
                operationsDisplay.setText(operationsDisplay.getText() + "8");
                numberClicked = true;

                break;
            case R.id.btn9:
                numberDisplay.setText(numberDisplay.getText() + "9");
                operationsDisplay.setText(operationsDisplay.getText() + "9");
                numberClicked = true;
                break;


            // Delete removes the last character from both displays separately. The operations
            // display is left alone while the number display shows the last result, so a result
            // cannot be edited digit by digit.
            case R.id.btnDel:
                currentText = operationsDisplay.getText().toString();
                // Double.toString(resultValue) equals the displayed text only when that text is
                // the '=' result, for example "8.0".
                if (!currentText.isEmpty() && !Double.toString(resultValue)
                        .equals(numberDisplay.getText().toString())) {
                    // Removing a dot frees the current number to take a dot again; numberClicked
                    // stays as it was because a digit came before the dot.
                    if (currentText.endsWith(".")) {
                        dotCount = 0;
                        currentText = currentText.substring
                                (0, currentText.length() - 1);
                        operationsDisplay.setText(currentText);
                    } else {
                        currentText = currentText.substring
                                (0, currentText.length() - 1);
                        operationsDisplay.setText(currentText);
                        // Cleared first, then set again below if the shortened text still ends in
                        // an operand.
                        numberClicked = false;
                        // A number left at the end with a dot in it, like "1.5" after deleting
                        // "+", takes no second dot.
                        dotCount = currentText.matches(".*\\.[0-9]*") ? 1 : 0;
                        // A trailing digit or ')' means the text still ends in an operand, so '='
                        // and '.' are allowed again.
                        if (currentText.endsWith("1") || currentText.endsWith("2") ||
                                currentText.endsWith("3") || currentText.endsWith("4") ||
                                currentText.endsWith("5") || currentText.endsWith("6") ||
                                currentText.endsWith("7") || currentText.endsWith("8") ||
                                currentText.endsWith("9") || currentText.endsWith("0") ||
                                currentText.endsWith(")")) {
                            numberClicked = true;
                        }
                    }
                }

                // The error messages are excluded so that Delete does not cut them one character
                // at a time.
                currentText = numberDisplay.getText().toString();
                if (!currentText.isEmpty() && !Double.toString(resultValue)
                        .equals(numberDisplay.getText().toString()) && !currentText
                        .equals("Invalid expression") && !currentText
                        .equals("Can't divide by 0")) {
                    currentText = currentText.substring
                            (0, currentText.length() - 1);
                    numberDisplay.setText(currentText);
                }
                break;
            // Resets every field the other keys depend on, the same set that onResume clears.
            case R.id.btnAC:
                numberDisplay.setText(null);
                operationsDisplay.setText(null);
                expression = "";
                currentText = "";
                resultValue = 0;
                numberClicked = false;

                dotCount = 0;
                break;

            // A dot is taken only right after a digit, with no operator or '(' at the end, and
            // only once per number; a leading dot with nothing before it is ignored.
            case R.id.btnDot:
                currentText = operationsDisplay.getText().toString();
                if (numberClicked && !(currentText.endsWith("(") || currentText
                        .endsWith("+") ||
                        currentText.endsWith("-") || currentText
                        .endsWith("*") || currentText
                        .endsWith("/"))) {
                    // A second dot in the same number is dropped.
                    if (dotCount == 1) {
                        return;
                    }
                    dotCount = dotCount + 1;
                    // Both displays normally get the dot, as when "12" becomes "12.".
                    operationsDisplay.setText(operationsDisplay.getText() + ".");
                    currentText = numberDisplay.getText().toString();
                    // The number display gains a dot only if it does not already hold one.
                    if (!currentText.contains(".")) {
                        numberDisplay.setText(numberDisplay.getText() + ".");
                    }
                }
                break;

            // '+' first syncs a shown result into the operations display, so "2+6" then '=' then
            // '+' gives "8.0+". It is refused on empty text or right after another operator.
            case R.id.btnPlus:
                syncOperationsDisplay();
                currentText = operationsDisplay.getText().toString();

                if (currentText.isEmpty()) {
                    return;
                }
                if (currentText.charAt
                        (currentText.length() - 1) == '+' || currentText.charAt
                        (currentText.length() - 1) == '-' || currentText.charAt
                        (currentText.length() - 1) == '*') {
                    return;
                } else if (currentText.charAt
                        (currentText.length() - 1) == '/') {
                    return;
                }
                operationsDisplay.setText(operationsDisplay.getText() + "+");
                // The operand display is cleared for the next number, and dotCount resets because
                // a new number starts.
                numberDisplay.setText(null);
                numberClicked = false;

                dotCount = 0;
                break;

            // Unlike the other operators, '-' has no empty or trailing-operator check, so a
            // leading minus or "5*-" can be typed. It is refused only directly after "sqrt(".
            case R.id.btnMinus:
                syncOperationsDisplay();
                currentText = operationsDisplay.getText().toString();
                if (currentText.endsWith("sqrt(")) {
                    return;
                }
                operationsDisplay.setText(operationsDisplay.getText() + "-");
                numberDisplay.setText(null);
                numberClicked = false;
                dotCount = 0;
                break;

            // Same rules as '+', and also refused right after '('.
            case R.id.btnMultiply:
                syncOperationsDisplay();
                currentText = operationsDisplay.getText().toString();
                if (currentText.isEmpty()) {
                    return;
                }


                if (currentText.charAt
                        (currentText.length() - 1) == '(' || currentText.charAt
                        (currentText.length() - 1) == '+' || currentText.charAt
                        (currentText.length() - 1) == '-' || currentText.charAt
                        (currentText.length() - 1) == '*') {
                    return;
                } else if (currentText.charAt
                        (currentText.length() - 1) == '/') {
                    return;
                }
                operationsDisplay.setText(operationsDisplay.getText() + "*");
                numberDisplay.setText(null);
                numberClicked = false;
                dotCount = 0;
                break;

            // Same checks as '*'; the refusal after '(' stops a '/' from following an opening
            // parenthesis directly.
            case R.id.btnDivide:
                syncOperationsDisplay();
                currentText = operationsDisplay.getText().toString();
                if (currentText.isEmpty()) {
                    return;
                }


                if (currentText.charAt
                        (currentText.length() - 1) == '(' || currentText.charAt
                        (currentText.length() - 1) == '+' || currentText.charAt
                        (currentText.length() - 1) == '-' || currentText.charAt
                        (currentText.length() - 1) == '*') {
                    return;
                } else if (currentText.charAt
                        (currentText.length() - 1) == '/') {
                    return;
                }
                numberClicked = false;

                // Appends '/' and clears the operand display, as for the other binary operators.
                operationsDisplay.setText(operationsDisplay.getText() + "/");
                numberDisplay.setText(null);
                numberClicked = false;
                dotCount = 0;
                break;

            // Percent divides the entire operations text by 100. It is refused on empty text or
            // after an operator.
            case R.id.btnPerc:
                syncOperationsDisplay();
                currentText = operationsDisplay.getText().toString();
                if (currentText.isEmpty()) {
                    return;
                }
                if (currentText.charAt
                        (currentText.length() - 1) == '+' || currentText.charAt
                        (currentText.length() - 1) == '-' || currentText.charAt
                        (currentText.length() - 1) == '*') {
                    return;
                } else if (currentText.charAt
                        (currentText.length() - 1) == '/') {
                    return;
                }


                // Only a plain number parses; on text holding an operator, like "5+3", the key is
                // ignored. "50" becomes 0.5, and a synced "5.0" becomes 0.05, both at float
                // precision.
                float val;
                try {
                    val = Float.parseFloat(currentText) / 100;
                } catch (NumberFormatException e) {
                    return;
                }

                // The float result replaces both displays, so the percentage becomes the whole
                // expression.
                numberDisplay.setText(String.valueOf(val));
                operationsDisplay.setText(String.valueOf(val));
                // With numberClicked false, '=' is refused until another digit follows.
                numberClicked = false;

                dotCount = 0;
                break;
            // '=' either submits a pin or evaluates the expression.
            case R.id.btnEqual:

                // An expression ending in an operator, such as "5+", is not evaluated.
                if (!numberClicked) {
                    return;
                }
                // Also remembered for the digit check at the top of onClick, so the next digit
                // clears the screen after a pin or a result.
                expression = operationsDisplay.getText().toString();


                // a plain 4 to 8 digit number is taken as the login pin
                if (expression.matches("[0-9]+") &&
                        expression.length() > 3 && expression.length() < 9) {
                    // A pin is never evaluated as a number; "1234" goes to handlePin even though
                    // it is also a valid expression.
                    handlePin(expression);
                } else {

                    // A synced result of "Infinity" is letters that the name lookup below would
                    // not resolve, so the display just shows Infinity again.
                    if (expression.contains("Infinity")) {
                        numberDisplay.setText("Infinity");
                        return;
                    }

                    // Rejects text that is blank once trimmed.
                    if (expression == null || expression.trim().length() == 0) {
                        throw new IllegalArgumentException("Expression can not be empty");
                    }

                    // All three are built fresh on every '=', and only userConstants gets entries.
                    // Names therefore resolve only to these four constants or through the built-in
                    // function lookup below.
                    Map<String, Operator> operators = new HashMap<String, Operator>(4);
                    Map<String, Function> functions = new HashMap<String, Function>(4);
                    Set<String> userConstants = new HashSet<String>(4);

                    if (expression.length() == 0) {
                        throw new IllegalArgumentException("The expression can not be empty");
                    }


                    // These four are the only names tokenized as variables; any other name must be
                    // a built-in function.
                    userConstants.add("pi");
                    userConstants.add("\u03c0");
                    userConstants.add("e");
                    userConstants.add("\u03c6");


                    // Throws if any of these constant names is also a built-in function name or a
                    // key of the functions map.
                    for (String constant : userConstants) {
                        if (Functions.getBuiltinFunction(constant) != null || functions.containsKey(constant)) {
                            throw new IllegalArgumentException("A variable can not have the same name as a function [" + constant + "]");
                        }
                    }


                    // tokenize the expression and convert it to reverse Polish notation
                    Stack<Token> stack = new Stack<Token>();


                    // Receives tokens in reverse Polish order; the stack holds operators,
                    // functions and open parentheses until their turn.
                    List<Token> output = new ArrayList<Token>();


                    // Leading and trailing whitespace is trimmed, and whitespace inside the text
                    // is skipped in the loop.
                    char[] chars = expression.trim().toCharArray();


                    // The previous token decides whether to insert an implicit '*' and whether a
                    // '-' or '+' takes one operand.
                    Token lastToken = null;
                    // pos moves forward by each token's length. A pass that inserts an implicit
                    // '*' does not move pos, so the next pass reads the same character again.
                    for (int pos = 0, length = chars.length; pos < length; ) {
                        char ch = chars[pos];


                        if (Character.isWhitespace(ch)) {
                            pos += 1;
                            continue;
                        }


                        // Numbers start with a digit or a dot.
                        if (Character.isDigit(ch) || ch == '.') {
                            // Two numbers in a row, as in "2 3", are rejected.
                            if (lastToken != null && lastToken.getType() == Token.TOKEN_NUMBER) {
                                throw new IllegalArgumentException("Unable to parse char '" + ch + "' (Code:"
                                        + (int) ch + ") at [" + (pos) + "]");
                            }
                            // A value may start after an operator, '(', a function or a separator.
                            // After any other token a '*' is inserted first.
                            if (lastToken != null && lastToken.getType() != Token.TOKEN_OPERATOR
                                    && lastToken.getType() != Token.TOKEN_PARENTHESES_OPEN
                                    && lastToken.getType() != Token.TOKEN_FUNCTION
                                    && lastToken.getType() != Token.TOKEN_SEPARATOR) {
                                // implicit multiplication, the number is read on the next pass
                                lastToken = new OperatorToken(
                                        Operators.getBuiltinOperator('*', 2));
                            } else {
                                // The scan takes digits, dots, 'e' or 'E', and a sign only right
                                // after an 'e'. In "1.5e-3+2" it stops at '+' because the
                                // character before it is '3', giving "1.5e-3".
                                int endPos = pos + 1;


                                if (!(length <= endPos)) {
                                    int allowSigns = 0;
                                    while (true) {

                                        if (length <= endPos) {
                                            break;
                                        }

                                        //get the next char
                                        char nextChar = chars[endPos];

                                        // The sign flag is recomputed for every character from the
                                        // one before it, so it holds for exactly one position.
                                        if ((chars[endPos - 1] == 'e' || chars[endPos - 1] == 'E')) {
                                            allowSigns = 1;
                                        } else {
                                            allowSigns = 0;
                                        }
                                        if (Character.isDigit(nextChar) || nextChar == '.'
                                                || (nextChar == 'e' || nextChar == 'E')
                                                || (allowSigns != 0 && (nextChar == '-' || nextChar == '+'))) {
                                            ++endPos;
                                        } else {
                                            break;
                                        }
                                    }
                                    // a trailing 'e' is not part of the number
                                    if (chars[endPos - 1] == 'e' || chars[endPos - 1] == 'E') {
                                        // Drops a trailing 'e' so that in "2e" the 'e' is read as
                                        // a name on the next pass.
                                        --endPos;
                                    }
                                    // Builds a number token from chars[pos] through chars[endPos -
                                    // 1], then moves past them.
                                    lastToken = Tokens.number(chars, pos, endPos - pos);
                                    pos = endPos;
                                } else {


                                    // The number is a single character at the very end of the
                                    // text, as the "4" in "3+4".
                                    double numericValue = Double.parseDouble(String.valueOf(ch));
                                    lastToken = new NumberToken(numericValue);
                                    pos += 1;
                                }
                            }
                        } else if (ch == ',') {
                            // A comma becomes an argument separator token.
                            pos += 1;
                            lastToken = Tokens.argumentSeparator();
                        } else if (ch == '(' || ch == '{' || ch == '[') {
                            if (lastToken != null && lastToken.getType() != Token.TOKEN_OPERATOR
                                    && lastToken.getType() != Token.TOKEN_PARENTHESES_OPEN
                                    && lastToken.getType() != Token.TOKEN_FUNCTION
                                    && lastToken.getType() != Token.TOKEN_SEPARATOR) {
                                // implicit multiplication, the parenthesis is read on the next pass
                                lastToken = new OperatorToken(
                                        Operators.getBuiltinOperator('*', 2));
                            } else {
                                lastToken = Tokens.openParentheses();
                                pos += 1;
                            }
                        } else if (ch == ')' || ch == '}' || ch == ']') {
                            // All three closing bracket styles become the same token type.
                            lastToken = Tokens.closeParentheses();
                            pos += 1;
                        } else if (Operator.isAllowedOperatorChar(ch)) {


                            Operator op_func;

                            StringBuilder temp = new StringBuilder();
                            temp.append(ch);


                            int opCharLen = 1;
                            while (!(length <= pos + opCharLen) && Operator.isAllowedOperatorChar(chars[pos + opCharLen])) {
                                temp.append(chars[pos + opCharLen]);
                                ++opCharLen;
                            }
                            // take the longest known operator
                            while (true) {
                                if (temp.length() <= 0) {
                                    op_func = null;
                                    break;
                                }
                                String opFunc = temp.toString();
                                op_func = operators.get(opFunc);
                                if (op_func == null && opFunc.length() == 1) {
                                    char op = opFunc.charAt(0);
                                    // One character is taken as a one-operand operator when it
                                    // starts the expression or follows '(' or a separator. The
                                    // same holds after a two-operand operator, or after a
                                    // one-operand operator that is not left-associative. So the
                                    // '-' in "5*-3" is one-operand.
                                    boolean unaryOperatorPosition = lastToken == null
                                            || (lastToken.getType() == Token.TOKEN_SEPARATOR)
                                            || (lastToken.getType() == Token.TOKEN_PARENTHESES_OPEN)
                                            || (lastToken.getType() == Token.TOKEN_OPERATOR
                                            && (((OperatorToken) lastToken).getOperator().getNumOperands() == 2
                                            || (((OperatorToken) lastToken).getOperator().getNumOperands() == 1
                                            && !((OperatorToken) lastToken).getOperator().isLeftAssociative())));
                                    // A built-in operator is looked up by its character and
                                    // operand count, 1 in a one-operand position and 2 otherwise.
                                    op_func = Operators.getBuiltinOperator(op, unaryOperatorPosition ? 1 : 2);
                                }
                                if (op_func != null) {
                                    break;
                                } else {
                                    // Shortens the candidate by one character and tries again.
                                    temp.setLength(temp.length() - 1);
                                }

                            }
                            lastToken = new OperatorToken(op_func);
                            // Moves past only the characters of the operator that matched, leaving
                            // the rest of the run for later passes.
                            pos += temp.length();
                        } else if (Character.isLetter(ch) || ch == '_') {
                            if (lastToken != null && lastToken.getType() != Token.TOKEN_OPERATOR
                                    && lastToken.getType() != Token.TOKEN_PARENTHESES_OPEN
                                    && lastToken.getType() != Token.TOKEN_FUNCTION
                                    && lastToken.getType() != Token.TOKEN_SEPARATOR) {

                                // implicit multiplication, the name is read on the next pass
                                lastToken = new OperatorToken(
                                        Operators.getBuiltinOperator('*', 2));
                            } else {

                                // Inside the loop pos is always less than length, so startPos
                                // equals pos.
                                int startPos = length <= pos ? pos + 1 : pos;

                                // Cleared so that finding no match can be detected after the scan.
                                lastToken = null;


                                // take the longest known constant or function name
                                int lastValidLen = 1;
                                int len;
                                for (len = 1; !(length <= pos + len - 1); ) {
                                    char c = chars[pos + len - 1];
                                    if (!Character.isLetter(c) && !Character.isDigit(c) && c != '_' && c != '.') {
                                        break;
                                    }
                                    String var = new String(chars, pos, len);

                                    // Constants are checked before functions, so a name in
                                    // userConstants is always a variable.
                                    if (userConstants.contains(var)) {
                                        lastToken = new VariableToken(var);
                                        lastValidLen = len;
                                    } else {

                                        Function function = functions.get(var);


                                        if (function == null) {
                                            function = Functions.getBuiltinFunction(var);
                                        }

                                        if (function != null) {
                                            lastToken = new FunctionToken(function);
                                            lastValidLen = len;
                                        }
                                    }
                                    len++;

                                }

                                if (lastToken == null) {
                                    // No prefix matched, so the error reports the whole
                                    // expression, the start position and how far the scan got.
                                    throw new UnknownFunctionOrVariableException(new String(chars), startPos, len);
                                }
                                // Resumes right after the matched name; any characters scanned
                                // past it are read again.
                                pos = startPos + lastValidLen;
                            }

                        } else {
                            throw new IllegalArgumentException("Unable to parse char '" + ch + "' (Code:" + (int) ch + ") at [" + pos + "]");
                        }


                        // Shunting-yard step: the new token goes to the output or the stack
                        // according to its type.
                        switch (lastToken.getType()) {

                            // Numbers go straight to the output.
                            case Token.TOKEN_NUMBER: {
                                output.add(lastToken);
                                break;
                            }

                            // A separator moves operators to the output down to the nearest '(',
                            // which must exist.
                            case Token.TOKEN_SEPARATOR: {

                                while (!stack.empty() && stack.peek().getType() != Token.TOKEN_PARENTHESES_OPEN) {
                                    output.add(stack.pop());
                                }
                                if (stack.empty() || stack.peek().getType() != Token.TOKEN_PARENTHESES_OPEN) {
                                    throw new IllegalArgumentException("Misplaced function separator ',' or mismatched parentheses");
                                }
                                break;
                            }

                            // A function waits on the stack until its closing parenthesis.
                            case Token.TOKEN_FUNCTION: {
                                stack.add(lastToken);
                                break;
                            }

                            // Before the incoming operator is pushed, stacked operators that bind
                            // tighter are moved to the output.
                            case Token.TOKEN_OPERATOR: {

                                while (!stack.empty() && stack.peek().getType() == Token.TOKEN_OPERATOR) {

                                    OperatorToken cOp = (OperatorToken) lastToken;
                                    OperatorToken tOp = (OperatorToken) stack.peek();
                                    // A one-operand operator never pops a two-operand one below
                                    // it. Otherwise the top is popped while its precedence is
                                    // higher, or equal when the incoming operator is
                                    // left-associative.
                                    if (cOp.getOperator().getNumOperands() == 1 && tOp.getOperator().getNumOperands() == 2) {
                                        break;
                                    } else if ((cOp.getOperator().isLeftAssociative()
                                            && cOp.getOperator().getPrecedence() <= tOp.getOperator().getPrecedence())
                                            || (cOp.getOperator().getPrecedence() < tOp.getOperator().getPrecedence())) {
                                        // For "2*3+4", the incoming '+' moves '*' to the output
                                        // because '*' ranks higher, giving "2 3 * 4 +".
                                        output.add(stack.pop());
                                    } else {
                                        break;
                                    }
                                }

                                stack.push(lastToken);
                                break;
                            }

                            // Constant names go straight to the output, like numbers.
                            case Token.TOKEN_VARIABLE: {
                                output.add(lastToken);
                                break;
                            }

                            // Operators down to the matching '(' move to the output. With an
                            // unmatched ')' the stack runs empty and peek throws
                            // EmptyStackException.
                            case Token.TOKEN_PARENTHESES_CLOSE: {

                                while (stack.peek().getType() != Token.TOKEN_PARENTHESES_OPEN) {
                                    output.add(stack.pop());
                                }
                                stack.pop();
                                // A function pushed just before that '(' is emitted after its
                                // argument.
                                if (!stack.isEmpty() && stack.peek().getType() == Token.TOKEN_FUNCTION) {
                                    output.add(stack.pop());
                                }
                                break;
                            }

                            case Token.TOKEN_PARENTHESES_OPEN: {
                                // Marks where the group starts for the next ')' or separator.
                                stack.push(lastToken);
                                break;
                            }

                            default: {
                                throw new IllegalArgumentException("Unknown Token type encountered. This should not happen");
                            }
                        }
                    }
                    // Any '(' still on the stack when the input ends means a group was never
                    // closed.
                    while (!stack.empty()) {
                        Token element = stack.pop();
                        if (element.getType() == Token.TOKEN_PARENTHESES_CLOSE
                                || element.getType() == Token.TOKEN_PARENTHESES_OPEN) {
                            throw new IllegalArgumentException("Mismatched parentheses detected. Please check the expression");
                        } else {
                            output.add(element);
                        }
                    }

                    // Copies the reverse Polish tokens into an array for Expressions.of.
                    Token[] tokens = output.toArray
                            (new Token[output.size()]);

                    // functions is empty, so no user function names are passed.
                    Set<String> functionNames = functions.keySet();


                    // Builds the evaluator from this press's tokens, so nothing from an earlier
                    // '=' carries over.
                    evaluator = Expressions.of(tokens, functionNames);
                    // Only ArithmeticException is turned into a message. The
                    // IllegalArgumentException and UnknownFunctionOrVariableException thrown while
                    // parsing are not caught in this method.
                    try {
                        resultValue = evaluator.evaluate();
                        // The result is shown with Double.toString, for example "8.0" for "2+6",
                        // the same form that the resultValue comparisons expect.
                        numberDisplay.setText(Double.toString(resultValue));
                    } catch (ArithmeticException e) {
                        numberDisplay.setText("Can't divide by 0");
                    }
                }
                break;

            // Tapping the number display copies its text, whether result, operand or error
            // message, under the label "number".
            case R.id.displayNumber:
                clipboardManager = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                clipData = ClipData.newPlainText("number", numberDisplay.getText().toString());
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(this, "Copied result to clipboard", Toast.LENGTH_SHORT).show();
                break;


            // Tapping the operations display copies the whole expression under the label
            // "operations".
            case R.id.displayOperationNumber:

                clipboardManager = (ClipboardManager)
                        this.getSystemService(CLIPBOARD_SERVICE);
                clipData = ClipData.newPlainText("operations", operationsDisplay.getText().toString());
                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(this, "Copied operations to clipboard", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * If the number display shows the last '=' result, the operations text is replaced with it, so
     * the next operator continues from the result. Only the operator and percent keys call this.
     */
    public void syncOperationsDisplay() {
        currentText = numberDisplay.getText().toString();
        if (Double.toString(resultValue).equals(currentText)) {
            operationsDisplay.setText(currentText);
        }
    }

    /**
     * The outcome depends on the stored pin and on pendingPin. With no stored pin, a first entry
     * asks for confirmation, a matching second entry is saved and opens SplashActivity, and a
     * different one shows a toast. With a stored pin, a match opens SplashActivity and any other
     * entry does nothing.
     */
    public final void handlePin(String pin) {
        if (loginPrefs.getInt("loginpin", 111111111) == 111111111) {
            // pendingPin holds digits only after a first entry, so a digit-only pin can match it
            // only on the confirming entry.
            if (pendingPin.equals(pin)) {
                SharedPreferences.Editor
                        editor = this.loginPrefs.edit();
                // The pin is stored as an int; at most 8 digits always fits within int range.
                editor.putInt("loginpin", Integer.valueOf(pin));
                editor.commit();
                Intent i = new Intent(this,
                        SplashActivity.class);
                startActivity(i);
                // finish removes the calculator from the back stack once the pin is set.
                finish();
            } else if (pendingPin.equals("confirmPin")) {
                AlertDialog.Builder
                        builder = new AlertDialog.Builder(this);
                builder.setMessage("Re-Enter your password and press \"=\" button to login.");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // pendingPin is set only when OK is pressed; the dialog cannot be
                        // cancelled, so OK is the only way to close it.
                        pendingPin = pin;
                        numberDisplay.setText(null);
                        operationsDisplay.setText(null);
                        expression = "";
                        currentText = "";
                        resultValue = 0;
                        numberClicked = false;
                        dotCount = 0;
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } else {

                // pendingPin is unchanged, so the first entry still waits for a matching one.
                Toast.makeText(MainActivity.this, "Pin doesn't match. Please enter valid pin.", Toast.LENGTH_LONG).show();
            }
        } else if (loginPrefs.getInt("loginpin", 111111111) == Integer.valueOf(pin)) {

            Intent i = new Intent(this,
                    SplashActivity.class);
            // Without finish, the calculator stays on the back stack under SplashActivity.
            startActivity(i);
        }

    }

    /**
     * Skips the call when either object is missing; called from onDestroy and after a failed
     * update result.
     */
    public final void unregisterInstallListener() {
        if (appUpdateManager != null && installListener != null) appUpdateManager.unregisterListener(installListener);
    }
}
