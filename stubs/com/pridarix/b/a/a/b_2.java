// Stands in for the obfuscated crypto library's digest: BouncyCastle's SHA1Digest.
package com.pridarix.b.a.a;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class b_2 extends SHA1Digest {
}
