package com.tmall.wireless.hd.account;

/**
 * Its servers are the ones the manifest's server_base_url names, like every environment of this
 * build.
 */
public class MockConfig extends ServerConfig {
}
