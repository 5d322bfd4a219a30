/*
 * Downloads agreement texts as XML. fetchDocument fetches and parses the XML over HTTP and returns
 * null on any failure. parseAgreement copies each string element's text into the AgreementTexts
 * field matching its name attribute. onCreate only sets up the layout and scales the back button,
 * whose click goes to MemberAgreementCloseListener.
 */
package com.velnotro.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnotro.model.MethodDef;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 提供會員約定條款的資訊
 */
public class MemberAgreementActivity extends Activity
{

	/**
	 * Holds one field per agreement text; any field whose key is missing from the XML stays null.
	 */
	public class AgreementTexts
	{

		public String title;
		public String memberLetter;
		public String personalInformation;
		public String personalInformationWord;
		public String memberConsent;
		public String memberConsentWord;
		public String privacyPolicy;
		public String privacyPolicyWord;
		public String termsService;
		public String termsServiceWord;

	}

	private Button backButton;
	private MethodDef.DisplayScale displayScale;
	private View.OnClickListener clickListener;

	/**
	 * 從指定網址下載XML文件，失敗時回傳null
	 */
	public Document fetchDocument(String url)
	{
		Document doc = null;

		try
		{
			URL LANGUAGE_URL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) LANGUAGE_URL.openConnection();
			// Only a read timeout of 3000 ms is set, and the request runs on the calling thread,
			// which blocks until the response is read and parsed.
			conn.setReadTimeout(3000);
			conn.connect();
			InputStream is = conn.getInputStream();

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// 不展開外部實體
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// 外部實體與DTD一律解析為空，不讀取任何檔案或網址
			docBuilder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			doc = docBuilder.parse(is);
			
		}
		catch (Exception ex)
		{
			// Any exception, whether from the URL, the connection or the parse, is printed and
			// swallowed, so callers see only a null result.
			ex.printStackTrace();
		}

		return doc;
	}

	public AgreementTexts parseAgreement(String url)
	{
		//把下載下來的資料放到AgreementTexts
		AgreementTexts agreementTexts = new AgreementTexts();
		
		//下載XML文件
		Document doc         = fetchDocument(url);
		// A failed download returns an AgreementTexts with every field null rather than null
		// itself.
		if (doc == null)
		{
			return agreementTexts;
		}

		// All string elements are collected, at any depth; elements with other names are skipped.
		NodeList nodes       = doc.getElementsByTagName("string");
		int numOfNodes       = nodes.getLength();

		for (int i = 0; i < numOfNodes; i++)
		{
			Element element = (Element) nodes.item(i);
			/*
			 < string name = "key" > 
			 */
			String key      = element.getAttribute("name");

			// Each element is tested against all nine keys. Names matching none are ignored, and
			// when a key repeats, the last element with it wins.
			if (key.equals("readme_member_letter"))
			{
				/*
				 < string name = "key" > value < / string > 
				 */
				String value = element.getTextContent();
				agreementTexts.memberLetter = value;
			}

			if (key.equals("readme_personal_information"))
			{
				String value = element.getTextContent();
				agreementTexts.personalInformation = value;
			}

			if (key.equals("readme_personal_information_word"))
			{
				String value = element.getTextContent();
				agreementTexts.personalInformationWord = value;
			}

			if (key.equals("readme_member_consent"))
			{
				String value = element.getTextContent();
				agreementTexts.memberConsent = value;
			}

			if (key.equals("readme_member_consent_word"))
			{
				String value = element.getTextContent();
				agreementTexts.memberConsentWord = value;
			}

			if (key.equals("readme_privacy_policy"))
			{
				String value = element.getTextContent();
				agreementTexts.privacyPolicy = value;
			}

			if (key.equals("readme_privacy_policy_word"))
			{
				String value = element.getTextContent();
				agreementTexts.privacyPolicyWord = value;
			}

			if (key.equals("readme_terms_service"))
			{
				String value = element.getTextContent();
				agreementTexts.termsService = value;
			}

			if (key.equals("readme_terms_service_word"))
			{
				String value = element.getTextContent();
				agreementTexts.termsServiceWord = value;
			}

		}

		return agreementTexts;

	}

	/**
	 * 設定返回按鈕並調整按鈕比例
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The listener is built before the layout so it exists when the back button is wired
		// below; the button is then scaled from a 333 by 65 base.
		initClickListener();

		this.displayScale = MethodDef.getDisplayScale(this);

		setContentView(MethodDef.GetLayout(this, "member_agreement_activity"));

		// 透過監聽器控管關閉按鈕的事件動作
		this.backButton = (Button) this.findViewById(MethodDef.GetId(this, "btnBack"));
		this.backButton.setOnClickListener(clickListener);

		// 調整 UI 大小
		MethodDef.setDisplayScale(333f, 65f, this.backButton, this.displayScale);

	}

	/**
	 * 初始化返回按鈕的事件
	 */
	private void initClickListener()
	{
		this.clickListener = new MemberAgreementCloseListener(this);
	}

}
