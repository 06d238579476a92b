/*
 * Builds a password from the app's own signing certificates. It reads the package signatures,
 * hashes them with MD5 and SHA-1, Base64-encodes both digests and keeps only their ASCII letters.
 * AesStringCipher passes the result to AesTextDecryptor as the password, so it changes whenever
 * the signing key changes. Null comes back on a package lookup, digest or string failure.
 */
package com.app.enjoyscreenshot.capture.help;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHasher {
    private Context context;

    public SignatureHasher(Context context) {
        this.context = context;
    }

    // Letters of the Base64 MD5 and SHA-1 digests of the last signing certificate
    public String computeSignatureHash() {


        String sig = null;
        String sha1Sig = null;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            info.signatures[0].toByteArray();
            // Each pass overwrites sig, so only the last signature's digest survives; with a
            // single certificate that is the first one.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the encoded 16-byte digest with a newline;
                // trim removes it.
                sig = new String(Base64.encode(md.digest(), 0));

            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signature.toByteArray());
                sha1Sig = new String(Base64.encode(md.digest(), 0));


            }
            try {

                // Stripping digits, "+", "/" and "=" leaves only letters, e.g. "aB3+c=" becomes
                // "aBc".
                return (sig.trim() + sha1Sig.trim()).replaceAll("[^A-Za-z]", "");


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException ignored) {
            ignored.printStackTrace();
            return null;
        }

    }
}
