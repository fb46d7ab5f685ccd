/*
 * Holds one bound bank account as five plain fields, read and written through getters and setters
 * with no checks. The deposit and withdrawal screens take the first entry of the application's
 * account list, show its bank and client names, and send its Account value with the request.
 */
package com.mx.brarefen.main.more.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * 银行账号信息
 */
public class BankAccount extends MXData
{
    private int    BankNo;
    private String BankName;
    private String Account;
    private String ClientId;
    private String ClientName;
    
    public String getAccount()
    {
        return Account;
    }
    public String getBankName()
    {
        return BankName;
    }
    public int getBankNo()
    {
        return BankNo;
    }
    public String getClientId()
    {
        return ClientId;
    }
    public String getClientName()
    {
        return ClientName;
    }
    public void setAccount(String account)
    {
        Account = account;
    }
    public void setBankName(String bankName)
    {
        BankName = bankName;
    }
    public void setBankNo(int bankNo)
    {
        BankNo = bankNo;
    }
    public void setClientId(String clientId)
    {
        ClientId = clientId;
    }
    public void setClientName(String clientName)
    {
        ClientName = clientName;
    }
}
