/*
 * Reports an EncryptModel on success, with separate failure callbacks for the secret key and the
 * public key.
 */
package com.jalnevan.app.api.callback;

import com.jalnevan.app.api.model.EncryptModel;

public interface SecretKeySuccessListener {
    void getSecretKeySuccess(EncryptModel encryptModel);
    void getSecretKeyError();
    void getPublicKeyError();
}
