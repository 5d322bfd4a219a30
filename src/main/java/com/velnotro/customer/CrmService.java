/*
 * Submits a customer-service question to a CRM endpoint as a UTF-8 form POST with HTTP credentials
 * from JNIInterface. It then reads the Retval and MESSAGE elements of the XML reply into a
 * WebServiceResult. submitCustomerService does the network and parsing work on the calling thread,
 * so it blocks. getElementText returns the trimmed text of the first element with a given tag.
 * Failures are not thrown to the caller: they are printed, and the exception message is placed in
 * result.message.
 */
package com.velnotro.customer;

import com.velnotro.api.JNIInterface;
import com.velnotro.model.ClassDef;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public abstract class CrmService
{
  /**
   * Sent as the ServerName form field on every submission.
   */
  private static final String EnglishCompanyCode = "\u7121";

  public static ClassDef.WebServiceResult submitCustomerService(String pid, String userName, String tel, String email, String gameId, String roleId, String question, String uid)
  {
    ClassDef.WebServiceResult result = new ClassDef.WebServiceResult();

    try
    {      
    	String addCrmPath2 = JNIInterface.getAddCrmPath2();
        HttpPost httpPost = new HttpPost(addCrmPath2);
      List params = new ArrayList();
      // pid goes into the GameId field and gameId into the Game field.
      params.add(new BasicNameValuePair("GameId", pid));
      params.add(new BasicNameValuePair("UserName", userName));
      params.add(new BasicNameValuePair("UserTel", tel));
      params.add(new BasicNameValuePair("UserMail", email));
      params.add(new BasicNameValuePair("Game", gameId));
      params.add(new BasicNameValuePair("ServerName", EnglishCompanyCode));
      params.add(new BasicNameValuePair("CharName", roleId));
      params.add(new BasicNameValuePair("GameUID", uid));
      params.add(new BasicNameValuePair("QContent", question));

      httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

      DefaultHttpClient client = new DefaultHttpClient();
      String crmUser = JNIInterface.getCrmUser();
      String crmPW = JNIInterface.getCrmPW();
      CredentialsProvider credProvider = new BasicCredentialsProvider();
      // AuthScope.ANY offers these credentials to whatever host or realm sends a challenge.
      credProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(crmUser, crmPW));
      client.setCredentialsProvider(credProvider);

      // Set before the request, so this connection-failure text stays when the status is not 200.
      // A 200 reply overwrites it with MESSAGE, which may be empty.
      result.message = "伺服器連線失敗，請稍後再試。";

      HttpResponse res = client.execute(httpPost);
      if (res.getStatusLine().getStatusCode() == 200)
      {
        String str = EntityUtils.toString(res.getEntity(), "UTF-8");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // do not expand entity references from the response
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // external entities and DTDs resolve to empty text: nothing is read or fetched
        builder.setEntityResolver(new EntityResolver() {
          public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
          }
        });
        InputSource imputSource = new InputSource();
        imputSource.setCharacterStream(new StringReader(str));
        Document doc = builder.parse(imputSource);

        // A missing element yields an empty string rather than null.
        result.retval = getElementText(doc, "Retval");
        result.message = getElementText(doc, "MESSAGE");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result.message = e.getMessage();
    }

    return result;
  }

  /**
   * Walks the nodes with the given tag name and returns the trimmed text of the first one of type
   * 1 (ELEMENT_NODE). If there is none, the result is an empty string.
   */
  public static String getElementText(Document document, String attribute)
  {
    NodeList nodeList = document.getElementsByTagName(attribute);
    String text = "";

    for (int i = 0; i < nodeList.getLength(); i++)
    {
      if (nodeList.item(i).getNodeType() != 1)
        continue;
      Element v = (Element)nodeList.item(i);
      text = v.getTextContent().trim();
      break;
    }

    return text;
  }
}
