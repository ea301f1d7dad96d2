package com.melreza.user.wallet.account;

/**
 * 账户
 */
public class AccountActivity extends AccountBaseActivity{}
