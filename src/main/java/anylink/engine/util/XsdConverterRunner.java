/*
 * Generates classes from one XSD file through XsdConverterImpl, configured by an option string
 * given at construction. run first turns the options into a converter parameter, then sets the
 * output directory under the class path's xsd folder. It generates only when its flag is true.
 * getParams exposes that parameter and returns null until run has been called.
 */
package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.converter.impl.XsdConverterImpl;
import anylink.common.util.AnyClassLoader;
import anylink.common.util.StringUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class XsdConverterRunner {
    private String xsdFilePath;
    private String options;
    private XsdConverterImpl.Parameter params;

    public XsdConverterImpl.Parameter getParams() {
        return params;
    }

    public XsdConverterRunner(String xsdFilePath, String options) {
        this.xsdFilePath = xsdFilePath;
        this.options = options;
    }

    public void run(boolean isFileLocked) throws Exception {
        params = parseOptions();
        // With class path /app/classes and XSD path msg/a.xsd, this gives
        // /app/classes/xsd/msg/a.xsd where '/' is the separator. It replaces the destDir assigned
        // while parsing options.
        params.destDir = AnyClassLoader.classPath + File.separator + "xsd" + File.separator +  params.xsdFilePath;
        // When the flag is false, the parameter is still built and kept for getParams, but nothing
        // is generated.
        if (isFileLocked) {
            Logger.info("Running XsdConverter .... ");
            Logger.info("XsdConverter parameter (XSD file = " + params.xsdFilePath + ", package = " + params.pkgName + ", root qname = " + params.rootQNameStr + ", header element qname = " + params.headerElemQNameStr + ", dest dir = " + params.destDir);
            XsdConverterImpl converter = new XsdConverterImpl();
            converter.setEngineMode(true);
            converter.generate(params);
        }
    }

    private XsdConverterImpl.Parameter parseOptions() {
        // set command options
        Map nvMap = StringUtil.makeCommaSeparatedNVPairStrings(options);
        XsdConverterImpl.Parameter param = new XsdConverterImpl.Parameter();
        param.xsdFilePath = xsdFilePath;

        // command 옵션값들을 설정
        for (Iterator i = nvMap.keySet().iterator(); i.hasNext();) {
            String key = (String)i.next();
            String value = (String)nvMap.get(key);

            if (key.equals("option.xsd.pkgname")) {
                param.pkgName = value;
            } else if (key.equals("option.xsd.rootqname")) {
                param.rootQNameStr = value;
            } else if (key.equals("option.xsd.headerelemqname")) {
                param.headerElemQNameStr = value;
            }

            param.destDir = AnyClassLoader.classPath;
        }

        return param;
    }
}
