/*
 * Reads the navigation configuration from Configuration.xml when constructed. initializeData then
 * fetches five reference lists from the server on parallel threads and bundles them into one
 * ReferenceDataTO. That bundle goes first to ReferenceModel through reflection, then to every
 * Configurable class named by the configured initialize models. Each DataFetcher runs a
 * GenericModel call on its own thread and keeps either the result or the failure, and
 * initializeData joins the threads and rethrows failures before anything is published.
 * getDataModelClass builds a model instance reflectively from a configured Model entry, choosing
 * the constructor by its cache setting.
 */
package za.co.sb.core.client.navigation.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.navigation.flow.xml.configuration.Model;
import za.co.sb.core.client.navigation.flow.xml.configuration.Models;
import za.co.sb.core.client.navigation.flow.xml.configuration.NavigationConfiguration;
import za.co.sb.core.client.utils.configure.Configurable;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryCodeListTO;
import za.co.sb.core.reference.to.CountryListTO;
import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.core.reference.to.FeatureToggleEnhancedListTO;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class DefaultDataCacher implements PreLaunchDataCacher
{
    private String clsName = Configurer.class.getName();
	
	private Logger log = LoggerFactory.getLoggerComponent().getLogger ( clsName );
		
	private static final String MODULE_CORE = "core";
	private static final String FUNCTION_REFERENCE = "Reference";
	/**
	 * Set by the constructor; initializeData reads its initialize models.
	 */
	NavigationConfiguration configuration;
	
	public DefaultDataCacher()
	{
		try 
		{
		JAXBContext context = JAXBContext.newInstance( "za.co.sb.core.client.navigation.flow.xml.configuration" );
		Unmarshaller unmarshaller = context.createUnmarshaller();
		// Configuration.xml is read through the context class loader and closed once read. A JAXB
		// failure aborts construction as a RuntimeException.
		try ( InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream( "Configuration.xml" ) )
		{
		// The root element arrives wrapped in a JAXBElement, so the configuration is taken from
		// getValue.
		JAXBElement jaxb = ( JAXBElement ) unmarshaller.unmarshal( inputStream );
		configuration = ( NavigationConfiguration ) ( jaxb.getValue() );
		}
		} 
		catch ( JAXBException | IOException e ) 
		{
			throw new RuntimeException( e );
		}
	}

	@Override
	public void initializeData() 
	{  
		// The list keeps each fetcher so results can be matched by DataFetched kind after all
		// threads finish; the map ties each fetcher to the thread running it.
		List<DataFetcher> dataFetchers = new ArrayList<DataFetcher>();
		Map<DataFetcher, Thread> threadMap = new HashMap<DataFetcher, Thread>();

		dataFetchers.add ( new DataFetcher( MODULE_CORE, FUNCTION_REFERENCE, "getListOfCurrencies", DataFetched.CURRENCIES ) );
		dataFetchers.add ( new DataFetcher( MODULE_CORE, FUNCTION_REFERENCE, "getListOfIndicativeCurrencies", DataFetched.INDICATIVE_CURRENCIES ) );
		dataFetchers.add ( new DataFetcher( MODULE_CORE, FUNCTION_REFERENCE, "getListOfCountries", DataFetched.COUNTRIES ) );
		dataFetchers.add ( new DataFetcher( MODULE_CORE, FUNCTION_REFERENCE, "getListOfCountryCodes", DataFetched.COUNTRYCODES ) );
		dataFetchers.add ( new DataFetcher( MODULE_CORE, FUNCTION_REFERENCE, "getFeatureTogglesEnhanced", DataFetched.FEATURE_TOGGLE_ENHANCED ) );

		// Gives each thread a distinct name, FetchingThread_0 to FetchingThread_4.
		int counter = 0;
		for ( DataFetcher dataFetcher : dataFetchers )
		{
			Thread thread = new Thread( dataFetcher, "FetchingThread_" + counter++ );
 			threadMap.put( dataFetcher, thread );
			thread.start();
		}

		// All five threads start before any join, so the fetches overlap. Because the joins run in
		// list order, the error that surfaces is from the first failing fetcher in the list, even
		// if a later one failed sooner.
		for ( DataFetcher dataFetcher : dataFetchers )
		{
			Thread thread = threadMap.get( dataFetcher );
			try
			{
				// join also makes the fields the worker wrote in run visible here. If this thread
				// is interrupted, the warning is logged and validate is skipped for that fetcher,
				// so its result may still be null.
				thread.join();
				dataFetcher.validate();
			}
			catch ( InterruptedException e ) 
			{
				log.warning("InterruptedException" + e.getMessage() );
			}
		}
		
		// Each result is cast to its concrete list type; a fetcher without a result leaves that
		// list null.
		ReferenceDataTO referenceDataTO = new ReferenceDataTO();
		referenceDataTO.setCurrencyList( ( CurrencyListTO )findTransferObject( dataFetchers, DataFetched.CURRENCIES ) );
		referenceDataTO.setIndicativeCurrencyList( ( CurrencyListTO )findTransferObject( dataFetchers, DataFetched.INDICATIVE_CURRENCIES ) );
		referenceDataTO.setCountryList( ( CountryListTO )findTransferObject( dataFetchers, DataFetched.COUNTRIES  ) );	
		referenceDataTO.setCountryCodeList( ( CountryCodeListTO ) findTransferObject( dataFetchers, DataFetched.COUNTRYCODES  ) ); 
		referenceDataTO.setFeatureToggleListEnhancedTO( ( FeatureToggleEnhancedListTO )findTransferObject( dataFetchers,DataFetched.FEATURE_TOGGLE_ENHANCED ) );

		// ReferenceModel receives the data before any configurable, and a reflection failure here
		// stops initialization.
		populateReferenceModelWithCachedData(referenceDataTO);

		// With no initialize models, no Configurable receives data; models without a configurable
		// class list are skipped.
		Models models = configuration.getInitializeModels();
		if (models != null)
		{
			List<Model> modelList = models.getModel();
			Iterator<Model> modelIter = modelList.iterator();
			while (modelIter.hasNext())
			{
				Model model = modelIter.next();
				if(model.getConfigurableClassToPassDataTo() != null) 
				{
					setDataOnConfigurable(referenceDataTO, model);
				}
			}
		}
	}
	
	private void populateReferenceModelWithCachedData(ReferenceDataTO referenceDataTO)
	{
		try 
		{
			// ReferenceModel is resolved by name, and its static setTransferObjectInstance is
			// invoked with a null target.
			Class referenceModelClass = Class.forName("za.co.sb.core.client.reference.model.ReferenceModel");
			Method method = referenceModelClass.getMethod("setTransferObjectInstance", ReferenceDataTO.class);
			method.invoke(null, referenceDataTO);
		} 
		catch (Exception ex) 
		{
			throw new RuntimeException("unable to populate cached data", ex);
		}
	}
	
	/**
	 * Linear search that returns the result of the first fetcher of the given kind, or null if
	 * none matches; initializeData adds each kind once.
	 */
	private TransferObject findTransferObject( List<DataFetcher> dataFetchers, DataFetched dataFetched ) 
	{
		for ( DataFetcher dataFetcher : dataFetchers )
		{
			if ( dataFetcher.getDataFetched() == dataFetched )
			{
				return dataFetcher.getTransferObject();
			}
		}
		return null;
	}
	
	/**
	 * Each named class must expose a public static no-argument getInstance that returns a
	 * Configurable, and every one receives the same data object. Any failure in loading, lookup,
	 * invocation or cast stops at that class with ERRunableToLoadClass carrying its name, so later
	 * classes in the list get nothing.
	 */
	private void setDataOnConfigurable( Object data, Model model ) 
	{
		List configClasses = model.getConfigurableClassToPassDataTo();
		Iterator configClassesIter = configClasses.iterator();
		while ( configClassesIter.hasNext() ) 
		{

			String configClass = ( String ) configClassesIter.next();

			try 
			{
				Class clazz = Class.forName( configClass );
				Method method = clazz.getMethod("getInstance");
				if ( method != null ) 
				{
					Configurable configurable = ( Configurable ) method.invoke(null);
					configurable.setConfiguredData( data );
				} 
				else 
				{
					log.warning("No get instance - Try another constructor instead");
				}
			}
			catch ( Exception ex ) 
			{
				throw new TanzaniteRuntimeException("ERRunableToLoadClass",
						new String[] { configClass }, ex);
			}
		}

	}

	/**
	 * With caching off this uses the (module, function) constructor; with caching on it uses
	 * (module, function, refreshRate, useCache). Any reflection failure, including a missing
	 * constructor, becomes ERRunableToLoadClass with the class name.
	 */
	protected za.co.sb.core.client.model.Model getDataModelClass ( Model model ) 
	{
		String classToLoad = model.getClazz();
		try
		{
			if( !model.getCache().isUseCache() ) 
			{
				Class[] constrClasses = {String.class, String.class};
				Class dataModelClass = Class.forName ( classToLoad );
				Constructor constructor = dataModelClass.getConstructor ( constrClasses );
				Object[] constrObjects = {model.getModule(), model.getFunction()};
				return (za.co.sb.core.client.model.Model)constructor.newInstance ( constrObjects );
			}
			else 
			{
				Class[] constrClasses = {String.class, String.class, long.class, boolean.class};
				Class dataModelClass = Class.forName ( classToLoad );
				Constructor constructor = dataModelClass.getConstructor ( constrClasses );
				Object[] constrObjects = { model.getModule(), model.getFunction(), model.getCache().getRefreshRate(),model.getCache().isUseCache() };
				return ( za.co.sb.core.client.model.Model ) constructor.newInstance ( constrObjects );
			}
		}
		catch ( Exception e ) 
		{
			throw new TanzaniteRuntimeException( "ERRunableToLoadClass", new String[] { classToLoad }, e );
		}
	}

	/**
	 * Tags each fetcher so findTransferObject can pair its result with the matching
	 * ReferenceDataTO setter.
	 */
	private enum DataFetched { COUNTRIES, CURRENCIES, INDICATIVE_CURRENCIES, FEATURE_TOGGLE_ENHANCED, COUNTRYCODES };
	
	/**
	 * Runs on its own thread; run stores either the fetched object or the Throwable, and validate,
	 * called after join, rethrows on the calling thread.
	 */
	private class DataFetcher implements Runnable
	{
		private String module;
		private String function;
		private String method;
		private DataFetched dataFetched;
		private TransferObject transferObject;
		private Throwable failure;
		
		public DataFetcher( String module, String function, String method, DataFetched dataFetched )
		{
			this.module = module;
			this.function = function;
			this.method = method;
			this.dataFetched = dataFetched;
		}
		@Override
		public void run() 
		{
			try 
			{
				// Every Throwable is caught so the worker ends normally and validate can report
				// the failure later.
				transferObject = new GenericModel ( module, function, method, -1, false, false ).getTransferObject ();
			}
			catch ( Throwable t ) 
			{
				failure = t;
				log.warning("ThrowableException" + t.getMessage());
			}

		}

		public TransferObject getTransferObject () 
		{
			return transferObject;
		}

		public DataFetched getDataFetched() 
		{
			return dataFetched;
		}
		/**
		 * TanzaniteRuntimeException is checked first so it is rethrown unwrapped; Errors are
		 * rethrown as they are, and any other Exception is wrapped as ERRloadingFailure.
		 */
		public void validate() 
		{
			if (failure != null) 
			{
				if (failure instanceof TanzaniteRuntimeException) 
				{
					throw ( TanzaniteRuntimeException ) failure;
				}
				
				if (failure instanceof Error) 
				{
					throw ( Error ) failure;
				}

				if (failure instanceof Exception) 
				{
					throw new TanzaniteRuntimeException("ERRloadingFailure", failure);
				}
			}
		}
	}

	/**
	 * Model subclass for plain server fetches: the no-argument getTransferObject goes to the
	 * server, and the other operations return null.
	 */
	protected class GenericModel extends za.co.sb.core.client.model.Model 
	{
		public GenericModel(String module, String function, String method, long refreshRate, boolean isCacheable, boolean isRemote) 
		{
			super(module, function, method, refreshRate, isCacheable, isRemote);
		}

		@Override
		public TransferObject getTransferObject() 
		{
			return getTransferObjectFromServer();
		}

		@Override
		public ResultTO doCRUD(AbstractCRUDTO crudTO) 
		{
			return null;
		}
		@Override
		public TransferObject getTransferObject(TransferObject parameters) 
		{
			return null;
		}
		@Override
		public Data getTableData() 
		{
			return null;
		}
		@Override
		public Data getTableData(TransferObject parameters) 
		{
			return null;
		}
	}
}
