/*
 * Checks login input, calls the auth client, and reports each stage through one LiveData string
 * that the screen observes. login checks the email, then the password, and publishes a waiting
 * message. It then hands two callbacks to AuthServiceClient.login. On success the first saves the
 * login details and username, and on API 23 and later the password, to preferences. On failure the
 * second posts the error text and sets the login-required flag. Validation results use setValue,
 * while callback results use postValue so they can arrive from any thread.
 */
package com.symeren.quoteright.activity.login;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.api.AuthServiceClient;
import com.symeren.quoteright.response.AuthSuccessResponse;
import com.symeren.quoteright.util.AppUtils;
import com.symeren.quoteright.util.AppUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginViewModel
  extends AndroidViewModel
{
  /**
   * Application context rather than an activity, so this model and the client built from it can
   * outlive any one screen.
   */
  private final Context appContext;
  private MutableLiveData<String> message;
  private final AuthServiceClient authClient;
  
  public LoginViewModel(Application application)
  {
    super(application);
    appContext = application.getApplicationContext();
    message = new MutableLiveData<>();
    authClient = new AuthServiceClient(appContext);
  }
  
  public final MutableLiveData<String> getMessage()
  {
    return message;
  }
  
  public final void login(final String email, final String password)
  {
    if (email.length() == 0)
    {
      message.setValue("Missing email address");
      return;
    }
    if (password.length() == 0)
    {
      message.setValue("Missing password");
      return;
    }
    message.setValue("please wait ....");
    
    // Stores the login details when the server returned a non-empty token
    final class LoginSuccess
      extends Lambda
      implements Function1
    {
      LoginSuccess()
      {
        // Arity 1 tells the Kotlin Lambda base that this callback takes one argument.
        super(1);
      }
      
      public final void onResult(AuthSuccessResponse response)
      {
        AppUtils2.INSTANCE.log(response.toString(), "Utils setLoginDetail()");
        CharSequence token = response.getToken();
        // A null or empty token counts as a failed login, so nothing is stored and no flag is
        // changed.
        if (token == null || token.length() == 0)
        {
          getMessage().postValue("Oops.. login failed. Try again");
        }
        else
        {
          AppUtils2.INSTANCE.setLoginDetail(appContext, response);
          getMessage().postValue("login successful...");
          AppUtils.putStringPref(appContext, "_username_", email);
          // Kept for the saved-login replay only where getPrefs is the encrypted store (API 23+),
          // so the password is never written in plain text.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          {
            AppUtils.putStringPref(appContext, "_pwd_", password);
          }
        }
      }
      
      /**
       * The client calls through Function1, so the raw argument is cast here and Unit is returned
       * to match a Unit-returning Kotlin function type.
       */
      public Object invoke(Object result)
      {
        onResult((AuthSuccessResponse)result);
        return Unit.INSTANCE;
      }
    }
    
    // Shows the error and marks that a new login is needed
    final class LoginFailure
      extends Lambda
      implements Function1
    {
      LoginFailure()
      {
        super(1);
      }
      
      public final void onError(String error)
      {
        getMessage().postValue(error);
        // Set on every failure, so other screens reading this preference see that the saved
        // session can't be reused.
        AppUtils.putBooleanPref(appContext, "_login_required_", true);
      }
      
      public Object invoke(Object error)
      {
        onError((String)error);
        return Unit.INSTANCE;
      }
    }
    
    authClient.login(email, password, new LoginSuccess(), new LoginFailure(), appContext);
  }
}
