/*
 * Map keys under which NativeMethodManager stores each of its five native handler chains.
 */
package com.jaldevel.app.global;

public interface NativeChainKey {

    String CHAIN_NATIVE = "native_chain";

    String CHAIN_PHONE = "phone_chain";

    String CHAIN_MEDIA = "media_chain";

    String CHAIN_LOCATE = "locate_chain";

    String CHAIN_UPLOAD = "upload_chain";
}
