/*
 * Runs the sign-in screen. On start it deletes the cache files, opens the local database and
 * clears the access log. When the button is pressed it reads the two fields, handles the "Test-"
 * prefix and saves the isTest flag along with a reset isLoadSuccess flag in the "Setting"
 * preferences. It then validates the fields, checks the network and looks up the user profile in
 * Firestore by username. If the stored password matches, it records the username in the access log
 * and opens MainActivity.
 */
package durian.intechvalue.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog;
import durian.intechvalue.com.settings.manage.AddProfile;

import java.io.File;

public class Login extends BaseActivity {
    private static final String TAG = "UploadActivity";
    Button loginBtn;
    EditText UserNameEdt,PasswordEdt;
    String username = "" ,password = "";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sp = getSharedPreferences("Setting", MODE_PRIVATE);
        clearCache();
        setWidget();
        setEvent();
        database();
    }

    /**
     * Returns false at the first entry that cannot be deleted, which leaves later files in place.
     * A null array from listFiles is caught as an exception and also gives false. onCreate ignores
     * the result.
     */
    public boolean clearCache() {
        try {
            File[] files = getBaseContext().getCacheDir().listFiles();
            for (File file : files) {
                if (!file.delete()) {
                    return false;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    private void database() {
        databaseOpen();
        // Starts every visit with an empty access log; a new entry is written only in getUser_2
        // after the passwords match.
        functionAccessLog.clear();

    }

    private void setWidget() {
        loginBtn = (Button) findViewById(R.id.loginBtn);
        UserNameEdt = (EditText) findViewById(R.id.UserNameEdt);
        PasswordEdt = (EditText) findViewById(R.id.passwordEdt);

    }

    private void setEvent() {
        loginBtn.setOnClickListener(v -> {
            boolean isTest;


            username = UserNameEdt.getText().toString();
            password = PasswordEdt.getText().toString();

            // A "Test-" prefix marks a test login; the prefix is stripped from the user name
            if (UserNameEdt.getText().toString().contains("Test-")){
                // replace removes every occurrence, so "Test-somchai" becomes "somchai". Because
                // the check uses contains, a prefix found mid-name also counts.
                username = UserNameEdt.getText().toString().replace("Test-","");
                Toast.makeText(getApplicationContext(),"Test",Toast.LENGTH_SHORT).show();
                isTest = true;
            }else {
                Toast.makeText(getApplicationContext(),"Normal",Toast.LENGTH_SHORT).show();
                isTest = false;
            }

            // The flags are written before validateForm runs, so even an attempt with an empty
            // field overwrites them. commit writes them synchronously.
            editor = sp.edit();
            editor.putBoolean("isTest",isTest);
            editor.putBoolean("isLoadSuccess",false);
            editor.commit();
            signIn();
        });

    }
    /**
     * Checks the raw field text rather than the stripped username, so an input of just "Test-"
     * passes here but searches for an empty username.
     */
    private boolean validateForm() {
        if (UserNameEdt.getText().toString().isEmpty()) {
            UserNameEdt.setError("กรุณากรอกUserName");
            UserNameEdt.requestFocus();
            return false;
        }else if (PasswordEdt.getText().toString().isEmpty()) {
            PasswordEdt.setError("กรุณากรอกPassword");
            PasswordEdt.requestFocus();
            return false;
        }  else {
            UserNameEdt.setError(null);
            PasswordEdt.setError(null);
        }


        return true;
    }
    private void signIn() {
        if (!validateForm()) {
            return;
        }
        if (isNetworkAvailable()) {
            getUser_2();
        } else {
            alertNetWorkError();
        }

    }

    private void getUser_2(){
        // limit(1) means the loop below assigns modelUserProfile once. An exact username match is
        // needed, otherwise the "name not found" alert is shown.
        FirebaseFirestore.getInstance().collection("inst1/users/userProfile").whereEqualTo("username",username).limit(1).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if (queryDocumentSnapshots.getDocuments().size()>0){
                            AddProfile.ModelUserProfile modelUserProfile = null;
                            for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                                modelUserProfile = documentSnapshot.toObject(AddProfile.ModelUserProfile.class);
                            }
                            // Plain case-sensitive string equality against the password held in
                            // the profile document.
                            if (modelUserProfile.getPassword().equals(password)){

                                ModelAccessLog accessLog = new ModelAccessLog();
                                accessLog.setUserName(modelUserProfile.getUsername());
                                // Only the username is kept locally; the password column is stored
                                // blank.
                                accessLog.setPassword("");
                                functionAccessLog.insert(accessLog);
                                Intent intent = new Intent(Login.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                alertBase("รหัสของคุณไม่ถูกต้อง กรุณาตรวจสอบอีกครั้ง");
                            }
                        }else {
                            alertBase("ชื่อของคุณไม่ถูกต้อง กรุณาตรวจสอบอีกครั้ง");
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
