/*
 * Encrypts a string with AES under two freshly generated 16-character keys and reports the outcome
 * through a SecretKeySuccessListener. encryptWithPublicKey also wraps the AES ciphertext with RSA,
 * using a public key cached in SPUtils or, when none is cached, fetched through API.getPublicKey
 * and then cached. aesEncrypt stops after the AES step. Success delivers an EncryptModel holding
 * the ciphertext and both generated keys. Because the key fetch goes through a ResponseListener,
 * the listener may be called from that callback rather than before the method returns.
 */
package com.jalnevan.app.api.business;

import android.content.Context;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.ApiConstants;
import com.jalnevan.app.api.callback.SecretKeySuccessListener;
import com.jalnevan.app.api.model.EncryptModel;
import com.jalnevan.app.api.response.PublicKeyResponse;
import com.jalnevan.app.api.vo.PublicKeyVo;
import com.jalnevan.app.base.util.AESUtils;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.RSAUtils;
import com.jalnevan.app.base.util.SPUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;

import java.security.SecureRandom;
import java.util.Random;

public class EncryptService {

    protected static final String TAG = "EncryptService";
    /**
     * Holds the cached public key under ApiConstants.PUBLIC_KEY: getPublicKey writes it and
     * encryptWithPublicKey reads it, so only calls made while it is empty go to the network.
     */
    private SPUtils sp = SPUtils.getInstance();

    /**
     * Holder class: the JVM creates the single instance on first getInstance call, and class
     * initialisation makes that thread-safe without locking.
     */
    private static class EncryptServiceInstance{
        private static final EncryptService ENCRYPT_SERVICE_INSTANCE = new EncryptService();
    }

    private EncryptService(){

    }

    public static EncryptService getInstance(){
        return EncryptServiceInstance.ENCRYPT_SERVICE_INSTANCE;
    }

    public void encryptWithPublicKey(Context context, String encryptionValue, SecretKeySuccessListener keySuccessListener){
        // Every outcome is reported through the listener, so a null listener fails immediately
        // instead of later inside a callback.
        if(keySuccessListener == null){
            throw new NullPointerException("SecretKeySuccessListener == null");
        }
        // Keys are new on every call and are returned in the EncryptModel, since they cannot be
        // rebuilt afterwards.
        String finalKey = createFinalKey();
        String secureKey = createSecureKey();
        String encrypt = AESUtils.encrypt(finalKey, secureKey, encryptionValue);
        Logger.i(TAG,"AES+++" + encrypt);
        // An empty ciphertext from AESUtils counts as failure and ends the call with
        // getSecretKeyError.
        if(StringUtils.isNotEmpty(encrypt)){
            String publicKey = sp.getString(ApiConstants.PUBLIC_KEY,null);
            // The null default makes a never-stored key take the network branch.
            if(StringUtils.isEmpty(publicKey)){
                //需要从网络获取公钥
                getPublicKey(context, encrypt, finalKey, secureKey, keySuccessListener);
            }else{
                Logger.i(TAG,"publicKey : " + publicKey);
                doCombineRSAInfo(encrypt, publicKey, finalKey, secureKey, keySuccessListener);
            }
        }else{
            Logger.i(TAG,"AES加密失败");
            keySuccessListener.getSecretKeyError();
        }
    }

    /**
     * encryptionValue here is already the AES ciphertext; only the RSA step remains once the key
     * arrives.
     */
    public void getPublicKey(Context context, final String encryptionValue, final String finalKey, final String secureKey, final SecretKeySuccessListener keySuccessListener){

        API.getPublicKey(context, new ResponseListener<PublicKeyResponse>() {
            @Override
            public void onSuccess(PublicKeyResponse response) {
                // A missing response or payload is reported as getPublicKeyError, not
                // getSecretKeyError, so callers can tell key retrieval from encryption failures.
                if(response == null || response.getData() == null){
                    keySuccessListener.getPublicKeyError();
                    return;
                }
                PublicKeyVo data = response.getData();
                String publicKey = data.getPublicKey();
                // Caching happens before wrapping, so later calls reuse this key even if the RSA
                // step fails.
                sp.put(ApiConstants.PUBLIC_KEY,publicKey);
                Logger.i(TAG,"获取公钥成功");
                doCombineRSAInfo(encryptionValue, publicKey, finalKey, secureKey, keySuccessListener);
            }

            @Override
            public void onError(HError error) {
                // Runs the base listener's error handling before notifying the caller.
                super.onError(error);
                Logger.i(TAG,"获取公钥失败");
                keySuccessListener.getPublicKeyError();
            }
        });

    }

    public void doCombineRSAInfo(String encryptionValue, String publicKey, String finalKey, String secureKey, SecretKeySuccessListener keySuccessListener){
        // The AES ciphertext is turned into bytes with the platform default charset before RSA
        // wrapping; an empty result means failure.
        String encryption = RSAUtils.combineRSAInfo(encryptionValue.getBytes(), publicKey);
        if(StringUtils.isNotEmpty(encryption)){
            Logger.i(TAG,"封装密钥成功+++" + encryption);
            EncryptModel model = new EncryptModel();
            model.setEncryption(encryption);
            model.setFinalKey(finalKey);
            model.setSecureKey(secureKey);
            keySuccessListener.getSecretKeySuccess(model);
        }else{
            Logger.i(TAG,"封装密钥失败");
            keySuccessListener.getSecretKeyError();
        }
    }

    /**
     * 生成协商密钥
     */
    private String createFinalKey(){
        // Each of the 16 characters is drawn independently from this alphabet with SecureRandom,
        // so repeats are possible and every call yields a different key.
        String finalKeyString = "P)DD$)&K^SUVr(Gu*D)e0JNUAE&KIB&SUE&D=&^Dy";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(finalKeyString.length() - 1);
            sb.append(finalKeyString.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 生成安全密钥
     */
    private String createSecureKey(){
        // Built the same way as the final key, but drawn from its own alphabet.
        String secureKeyString = "AG$SWt&1FeyLWI$G!&KlG(DJIj*iL8ghJ)EH52(*IQo)9dUW";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(secureKeyString.length() - 1);
            sb.append(secureKeyString.charAt(number));
        }
        return sb.toString();
    }


    /**
     * Same AES step as encryptWithPublicKey, but the raw AES ciphertext goes straight into the
     * model with no RSA wrapping or key lookup.
     */
    public void aesEncrypt(String encryptionValue, SecretKeySuccessListener keySuccessListener){
        if(keySuccessListener == null){
            throw new NullPointerException("SecretKeySuccessListener == null");
        }
        String finalKey = createFinalKey();
        String secureKey = createSecureKey();
        String encrypt = AESUtils.encrypt(finalKey, secureKey, encryptionValue);
        Logger.i(TAG,"AES+++" + encrypt);
        if(StringUtils.isNotEmpty(encrypt)){
            EncryptModel model = new EncryptModel();
            model.setEncryption(encrypt);
            model.setFinalKey(finalKey);
            model.setSecureKey(secureKey);
            keySuccessListener.getSecretKeySuccess(model);
        }else{
            Logger.i(TAG,"AES加密失败");
            keySuccessListener.getSecretKeyError();
        }
    }

}
