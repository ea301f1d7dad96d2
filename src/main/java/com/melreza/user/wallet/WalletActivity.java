package com.melreza.user.wallet;

/**
 * 钱包
 */
public class WalletActivity extends WalletBaseActivity {}
