/*
 * Builds the request parameters for login, registration, password reset and password change. The
 * account name and passwords are encrypted with AES or SM4, depending on a configured method flag.
 * Each public method reads the method and its key lazily from ConfigureUtils.config_map, caches
 * them in static fields, and passes them to one of four private builders. A builder encrypts only
 * when the key is non-empty and exactly 16 characters long. Otherwise it puts the plain values
 * under the same names and leaves out encrypt_field and encrypt_type, so the receiver can tell the
 * two cases apart.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.encrypt.AESUtils;
import com.zenbefen.android.factory.util.encrypt.SM4Util;

import java.util.HashMap;

/**
 * 登录、注册、重置密码、修改密码加密，支持SM4加密和AES加密
 */

public class LoginEncryptUtil {

    /**
     * "0" is also the default used when the config has no encrypt_method; any value other than "1"
     * ends up on the AES path.
     */
    private static final String METHOD_AES = "0"; //AES加密
    private static final String METHOD_SM4 = "1"; //sm4加密

    private static final String PARAMS_TYPE_AES = "aes";
    private static final String PARAMS_TYPE_SM4 = "sm4";

    /**
     * An empty string means "not loaded yet", so a config value that is itself empty is looked up
     * again on every call.
     */
    private static String encrypt_method = "";
    private static String loginKey = "";//登录专用密钥
    private static String registerKey = "";//注册专用密钥
    private static String resetPswKey = "";//重置密码专用密钥


    //登录密码加密
    public static HashMap<String, String> loginEncrypt(String userName,String password){
        // The map created here is always replaced by the builder's result.
        HashMap<String, String> params = new HashMap<>();
        String method = getEncrypt_method();
        String key = getLoginKey();
        // Only the exact string "1" selects SM4; for example "0", "" or "2" all take the AES
        // builder.
        if(TextUtils.equals(method,METHOD_SM4)){
            params = SM4Encrypt(key,userName,password);
        }else{
            params = aesEncrypt(key,userName,password);
        }
        return params;
    }

    //注册密码加密
    public static HashMap<String, String> registerEncrypt(String userName,String password){
        HashMap<String, String> params = new HashMap<>();
        String method = getEncrypt_method();
        String key = getRegisterKey();
        if(TextUtils.equals(method,METHOD_SM4)){
            params = SM4Encrypt(key,userName,password);
        }else{
            params = aesEncrypt(key,userName,password);
        }
        return params;
    }

    //重置密码加密(账号，新密码)
    public static HashMap<String, String> resetPswEncrypt(String userName,String newPsw){
        HashMap<String, String> params = new HashMap<>();
        String method = getEncrypt_method();
        String key = getResetPswKey();
        if(TextUtils.equals(method,METHOD_SM4)){
            params = SM4Encrypt(key,userName,newPsw);
        }else{
            params = aesEncrypt(key,userName,newPsw);
        }
        return params;
    }

    //已登录的人密码修改,密钥用重置密码加密key
    public static HashMap<String, String> changePswEncrypt(String psw,String oldPsw){
        HashMap<String, String> params = new HashMap<>();
        String method = getEncrypt_method();
        String key = getResetPswKey();
        if(TextUtils.equals(method,METHOD_SM4)){
            // The password-change builders put password and old_password into the map instead of
            // member_name, and both entries are optional.
            params = SM4EncryptPsw(key,psw,oldPsw);
        }else{
            params = aesEncryptPsw(key,psw,oldPsw);
        }
        return params;
    }


    //加密方式选择
    private static String getEncrypt_method(){
        // Once a non-empty value is read it stays cached for the life of the process, because
        // nothing in this class clears it.
        if(TextUtils.isEmpty(encrypt_method)){
            encrypt_method = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/encrypt_method", METHOD_AES);
        }
        return encrypt_method;
    }

    private static String getLoginKey(){
        if(TextUtils.isEmpty(loginKey)){
            // This same config entry also supplies the SM4 key when the method is "1"; its empty
            // default makes the builders send plain values.
            loginKey = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/aes_private_key", "");
        }
        return loginKey;
    }

    private static String getRegisterKey(){
        if(TextUtils.isEmpty(registerKey)){
            registerKey = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/register_aes_private_key", "");
        }
        return registerKey;
    }

    private static  String getResetPswKey(){
        if(TextUtils.isEmpty(resetPswKey)){
            resetPswKey = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/aes_resetpsw_key", "");
        }
        return resetPswKey;
    }

    private static HashMap<String, String> aesEncrypt(String key,String userName,String password){
        HashMap<String, String> params = new HashMap<>();
        // For example, a null key, or a key of 15 or 17 characters, sends userName and password
        // unencrypted.
        if(!TextUtils.isEmpty(key) && key.length() == 16){
            params.put("member_name", AESUtils.encrypt(userName,key));
            // A null or empty password is left out entirely, but encrypt_field below still names
            // password.
            if(!TextUtils.isEmpty(password))    params.put("password", AESUtils.encrypt(password,key));

            // encrypt_field lists which map entries hold ciphertext, and encrypt_type tells the
            // receiver which algorithm was used.
            params.put("encrypt_field","member_name,password");
            params.put("encrypt_type","aes");
        }else{//key为空或长度不是16时不加密
            params.put("member_name", userName);
            if(!TextUtils.isEmpty(password)) params.put("password", password);
        }
        return params;
    }

    private static HashMap<String, String> aesEncryptPsw(String key,String newPsw,String oldPsw){
        HashMap<String, String> params = new HashMap<>();
        // Same 16-character key rule as aesEncrypt; each password is encrypted only if it is
        // non-empty.
        if(!TextUtils.isEmpty(key) && key.length() == 16){
            if(!TextUtils.isEmpty(newPsw)) params.put("password", AESUtils.encrypt(newPsw,key));
            if(!TextUtils.isEmpty(oldPsw)) params.put("old_password", AESUtils.encrypt(oldPsw,key));

            params.put("encrypt_field","password,old_password");
            params.put("encrypt_type","aes");
        }else{//key为空或长度不是16时不加密
            if(!TextUtils.isEmpty(newPsw)) params.put("password", newPsw);
            if(!TextUtils.isEmpty(oldPsw)) params.put("old_password", oldPsw);
        }

        return params;
    }

    private static HashMap<String, String> SM4Encrypt(String key,String userName, String password){
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(key) && key.length() == 16){
            // The key string is passed both as the SM4 key and as the CBC IV argument.
            params.put("member_name",SM4Util.encryptData_CBC(userName,key,key));

            if(!TextUtils.isEmpty(password)) {
                params.put("password", SM4Util.encryptData_CBC(password,key,key));
            }
            params.put("encrypt_field","member_name,password");
            params.put("encrypt_type","sm4");
        }else{//key为空或长度不是16时不加密
            params.put("member_name", userName);
            if(!TextUtils.isEmpty(password)) params.put("password", password);
        }
        return params;
    }

    private static HashMap<String, String> SM4EncryptPsw(String key,String newPsw,String oldPsw){
        HashMap<String, String> params = new HashMap<>();
        // Mirrors aesEncryptPsw, with SM4 in CBC mode, the key reused as the IV, and "sm4" as the
        // type.
        if(!TextUtils.isEmpty(key) && key.length() == 16){
            if(!TextUtils.isEmpty(newPsw)) {
                params.put("password", SM4Util.encryptData_CBC(newPsw,key,key));
            }
            if(!TextUtils.isEmpty(oldPsw)){
                params.put("old_password", SM4Util.encryptData_CBC(oldPsw,key,key));
            }

            params.put("encrypt_field","password,old_password");
            params.put("encrypt_type","sm4");
        }else{//key为空或长度不是16时不加密
            if(!TextUtils.isEmpty(newPsw)) params.put("password", newPsw);
            if(!TextUtils.isEmpty(oldPsw)) params.put("old_password", oldPsw);
        }

        return params;
    }

}
