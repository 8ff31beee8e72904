/*
 * Checked exception for OAuth failures, with one nested subclass per kind of failure. Callers can
 * catch the base type for all of them or a single subclass. `OAuthClient` in this document throws
 * only the base type, with the IO message or HTTP status code as its text.
 */
package com.mimelix.oauth.api;

public class OAuthException extends Exception {

    public OAuthException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause for stack traces.
     */
    public OAuthException(String message, Throwable th) {
        super(message, th);
    }

    /**
     * With only a cause given, the message is taken from the cause.
     */
    public OAuthException(Throwable th) {
        super(th);
    }

    /**
     * Each nested subclass takes only a message, so a cause cannot be passed through them.
     */
    public static class ConsumerKeyInvalid extends OAuthException {

        public ConsumerKeyInvalid(String message) {
            super(message);
        }
    }

    public static class SignatureInvalid extends OAuthException {

        public SignatureInvalid(String message) {
            super(message);
        }
    }

    public static class TimestampInvalid extends OAuthException {

        public TimestampInvalid(String message) {
            super(message);
        }
    }

    public static class VersionInvalid extends OAuthException {

        public VersionInvalid(String message) {
            super(message);
        }
    }

    public static class TokenExpired extends OAuthException {

        public TokenExpired(String message) {
            super(message);
        }
    }

    public static class InvalidNonce extends OAuthException {

        public InvalidNonce(String message) {
            super(message);
        }
    }

    public static class UnsupportedParameter extends OAuthException {

        public UnsupportedParameter(String message) {
            super(message);
        }
    }

    public static class UnsupportedSignatureMethod extends OAuthException {

        public UnsupportedSignatureMethod(String message) {
            super(message);
        }
    }

    public static class ParameterMissing extends OAuthException {

        public ParameterMissing(String message) {
            super(message);
        }
    }

    public static class DuplicateParameter extends OAuthException {

        public DuplicateParameter(String message) {
            super(message);
        }
    }

    public static class ResourceMissing extends OAuthException {

        public ResourceMissing(String message) {
            super(message);
        }
    }

    public static class ConsumerMissing extends OAuthException {

        public ConsumerMissing(String message) {
            super(message);
        }
    }
}
