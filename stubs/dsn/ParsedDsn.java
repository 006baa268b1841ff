// Stand-in for Sentry's package-private Dsn: only the public key, read from a DSN
// (scheme://publicKey[:secretKey]@host/projectId).
package dsn;

import java.net.URI;

/** The parts of a Sentry DSN that the callers read. */
public final class ParsedDsn {
    public final String publicKey;

    public ParsedDsn(String dsn) {
        String userInfo = URI.create(dsn).getUserInfo();
        if (userInfo == null || userInfo.isEmpty()) {
            throw new IllegalArgumentException("Invalid DSN: No public key provided.");
        }
        this.publicKey = userInfo.split(":", 2)[0];
    }
}
